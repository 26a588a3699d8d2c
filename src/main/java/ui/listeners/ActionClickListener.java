package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.ConnectingWifiActivity;
import com.weldevex.imagesync.SelectConnectionProcessActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import java.io.File;
import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

import app.ui.BackgroundTask;
import app.ui.PagerImageFragment;

import com.weldevex.imagesync.util.FileUtils;

import app.util.PermissionUtil;

import progress.ProgressCallback;

import app.data.PreferenceKey;

import com.weldevex.imagesync.entity.Photo;

/**
 * Click handler selected by kind: 0 steps a seek bar down, 1 opens a video, 2 starts the Bluetooth
 * screen, 3 reconnects to the last access point, and any other kind runs a background task.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object data;

    public ActionClickListener(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    public ActionClickListener(ProgressCallback callback, SeekBar seekBar) {
        this.kind = 0;
        this.data = callback;
        this.target = seekBar;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0:
                int mProgress;
                SeekBar seekBar = (SeekBar)target;
                ProgressCallback callback = (ProgressCallback)data;
                if ((null != callback) && (null != seekBar)) {
                    mProgress = seekBar.getProgress();
                    // Never steps below 0, so a progress of 0 stays at 0.
                    if (mProgress > 0) {
                        mProgress--;
                    }
                    callback.submit(new ProgressRunnable(seekBar, mProgress, 1), mProgress);
                }
                break;
            case 1:
                String imagePath = ((PagerImageFragment) target).getActivity().getApplication().getExternalCacheDir().getPath();
                File outPutDir = new File(imagePath);
                try {
                    // If mkdirs fails, the copy below has to fail on its own.
                    if (!outPutDir.exists()) {
                        outPutDir.mkdirs();
                    }
                } catch (SecurityException sec) {
                    sec.printStackTrace();
                }
                Intent intent = new Intent();
                File tmpFile = new File(((Photo) data).filePath);
                File outPutFile = new File(imagePath + "/" + ((Photo) data).fileName);
                // The file is copied into the external cache dir so another app can be given
                // access to it.
                FileUtils.copy(tmpFile, outPutFile);
                intent.setAction(Intent.ACTION_VIEW);

                Uri uri = null;
                if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                    Context context = ((PagerImageFragment) target).getActivity().getApplication();
                    uri = FileProvider.getUriForFile(context, context.getPackageName(), outPutFile);
                } else {

                    uri = Uri.parse("file://" + outPutFile.getPath());
                }

                intent.setDataAndType(uri, "video/*");

                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ((PagerImageFragment) target).galleryLauncher.launch(intent);
                break;
            case 2:
                String bleModel = (String) data;
                SelectConnectionProcessActivity connProcessActivity =
                    (SelectConnectionProcessActivity)target;
                boolean isMoveFromCaptureScreen = connProcessActivity.isMoveFromCaptureScreen;
                connProcessActivity.launchBleScreen(connProcessActivity.supportedModel,
                    bleModel, isMoveFromCaptureScreen);
                break;
            case 3:
                String ap2Ssid = (String) data;
                SelectWifiApActivity selectWifiApActivity = (SelectWifiApActivity)target;

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(selectWifiApActivity.self);
                String password = sp.getString(
                    "SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD", "");
                String accessKey = sp.getString(
                    "SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY", "");
                // The stored password can be decrypted only when both it and its key exist;
                // otherwise an empty password is used.
                if ((!password.equals("")) && (!accessKey.equals(""))) {
                    // The access key is stored in Base64 and decoded into an AES key.
                    SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(accessKey, 0), "AES");
                    try {
                        password = new String(PermissionUtil.decryptAes(Base64.decode(password, 0), keySpec));
                    } catch (GeneralSecurityException gse) {
                        gse.printStackTrace();
                        password = "";
                    }
                } else {
                    password = "";
                }

                String security = selectWifiApActivity.wifiHelper.getString(
                    PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY);
                String bssid = selectWifiApActivity.wifiHelper.getString(
                    PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);

                Intent intent2 = new Intent(selectWifiApActivity.self,
                    ConnectingWifiActivity.class);
                intent2.putExtra("WIFI_SSID", ap2Ssid);
                intent2.putExtra("WIFI_PASSWORD", password);
                intent2.putExtra("WIFI_SECURITY", security);
                intent2.putExtra("WIFI_BSSID", bssid);
                intent2.putExtra("MOVE_FROM_SHOOTING_ICON",
                    selectWifiApActivity.fromShootingIcon);
                // Tells the connecting screen that this connection comes from the last access
                // point.
                intent2.putExtra("move_from_last_ap", true);
                selectWifiApActivity.startActivity(intent2);
                break;
            default:
                new BackgroundTask(this, 2).execute(new Void[0]);
        }
    }
}
