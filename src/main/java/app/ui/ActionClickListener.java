/*
 * Handles clicks on the rows of a settings screen. It chooses one of nine behaviours from the
 * action number fixed at construction, so one instance is made per button. Most actions open an
 * overlay fragment through the host's MainActivity. The others query the camera's WLAN setting and
 * show a dialog, open an external view, or start an import from the camera. The camera, the
 * permission launcher and the settingsLoaded flag are all read from the host SettingsFragment,
 * which is shared with every other instance built for it.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectConnectionModelActivity;

import app.util.PermissionUtil;
import gallery.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Fragment whose camera, app, activity and launchers the branches read; clicks must arrive
     * while it is attached, since several branches use or cast getActivity().
     */
    public final SettingsFragment host;
    /**
     * Branch selector: 0 to 7 pick a case below, and any other value falls to default.
     */
    public final int action;

    public ActionClickListener(SettingsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            // カメラのWi-Fi設定を変更する
            case 0 -> {
                // The same WLANEnable instance passed to the query is handed to the dialog, so the
                // dialog works on the object the query was given; when the result is not OK the
                // click does nothing.
                WLANEnable wlanSetting = new WLANEnable();
                Result result = host.camera.getCameraDeviceSettings(
                            Arrays.asList(new CameraDeviceSetting[]{wlanSetting})).getResult();
                if (result == Result.OK) {
                    WlanDialogFragment dialog = new WlanDialogFragment();
                    dialog.app = host.app;
                    dialog.device = host.camera;
                    dialog.wlanEnable = wlanSetting;
                    dialog.listener = new androidx.core.view.inputmethod.a_2(this, 20);
                    dialog.show(host.getParentFragmentManager(), null);
                }
            }
            case 1 -> {
                // Opens the guide address from string resources with ACTION_VIEW and leaves the
                // choice of app to the system.
                Uri uri = Uri.parse(host.getString(R.string.app_guide_url));
                host.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            // 設定(カメラ)画面へ
            case 2 -> {
                // The overlay is shown through MainActivity, so the host must be attached to that
                // activity or the cast fails; cases 3, 4, 6 and 7 rely on the same condition.
                TermsOfUseFragment terms = new TermsOfUseFragment();
                ((MainActivity)host.getActivity()).showOverlayFragment(terms);
            }
            // プライバシーポリシー画面へ
            case 3 -> {
                PrivacyPolicyFragment policyFragment = new PrivacyPolicyFragment();
                ((MainActivity)host.getActivity()).showOverlayFragment(policyFragment);
            }
            // オープンソースライセンス 画面へ
            case 4 -> {
                LicenseListFragment licenseListFragment = new LicenseListFragment();
                ((MainActivity)host.getActivity()).showOverlayFragment(licenseListFragment);
            }
            // カメラ内データ取り込み
            case 5 -> {
                CameraDevice device = host.camera;
                // From Build.VERSION_CODES.R onward, files are picked with the system document
                // picker with multiple selection allowed, and the result returns to the host under
                // request code 2.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    host.startActivityForResult(intent, 2);
                }else {
                    // On older versions the import runs only while settingsLoaded is false; the
                    // flag is set before the task starts, so repeated clicks are ignored instead
                    // of starting a second task.
                    if(!host.settingsLoaded) {
                        // Without write permission, read and write are both requested and no
                        // import starts on this click.
                        if (!PermissionUtil.hasPermission(host.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(host.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                host.requestPermissionsLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            } else {
                                host.requestPermissionsLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            }
                        } else {
                            host.settingsLoaded = true;
                            // The import task gets an empty selection list and a new progress
                            // dialog.
                            ArrayList selectedItems = new ArrayList<>();
                            ProgressDialog progressDialog = new ProgressDialog();
                            StoredMemoTransferTask task = new StoredMemoTransferTask(host, progressDialog, device, selectedItems);
                            task.execute(new Void[0]);
                        }
                    }
                }
            }
            // Wi-Fi 接続設定画面へ
            case 6 -> {
                WifiSettingFragment wifiSettingFragment = new WifiSettingFragment();
                ((MainActivity)host.getActivity()).showOverlayFragment(wifiSettingFragment);
            }
            // 本アプリについて
            case 7 -> {
                InfoFragment info = new InfoFragment();
                ((MainActivity)host.getActivity()).showOverlayFragment(info);
            }
            default -> {
                // Unknown action numbers act only when host.camera is null, opening the connection
                // model selection screen; with a camera set, the click does nothing.
                if (host.camera == null) {
                    FragmentActivity activity = host.getActivity();
                    Intent intent = new Intent(activity, SelectConnectionModelActivity.class);
                    host.startActivity(intent);
                }
            }
        }
    }
}
