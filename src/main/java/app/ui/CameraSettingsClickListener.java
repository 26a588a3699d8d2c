/*
 * Single click listener for the settings screen whose behavior is picked by the action code given
 * at construction, one listener per control. Codes 2, 4, 5 and 6 open dialog fragments on the
 * settings fragment's parent fragment manager, and code 0 defers to DialogUtil. Codes 1 and 3
 * start background tasks against the fragment's camera, and any other code starts the auto-resize
 * toggle task.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.R;

import com.weldevex.imagesync.util.DialogUtil;

public final class CameraSettingsClickListener implements View.OnClickListener {
    /**
     * Action code set by the caller; values outside 0 to 6 fall to the auto-resize default.
     */
    public final int action;
    public final SettingsFragment fragment;

    public CameraSettingsClickListener(SettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                DialogUtil.show(fragment);
                return;
            }
            case 1:
                SettingsFragment fragment1 = this.fragment;
                // 위치 정보 설정기능
                CameraDevice cameraDevice = fragment1.camera;
                // The current state is read before any change. False means this click turns
                // location tagging on, and only then is the location permission checked.
                boolean isOn = fragment1.geoTaggingEnabled;

                // 위치 정보 토글을 ‘ON’하는 경우에만
                if (!isOn) {
                    // 위치 정보 권한 확인.
                    SettingsFragment fragment2 = this.fragment;
                    if (ContextCompat.checkSelfPermission(fragment2.getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 다시는 묻지 않기를 선택하지 않았을때
                        if (ActivityCompat.shouldShowRequestPermissionRationale(fragment2.getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AlertDialog alertDialog = new AlertDialog.Builder(fragment2.getActivity())
                                    .setMessage(R.string.msg_check_location_services_permission)
                                    .setPositiveButton(fragment2.getString(R.string.close),
                                            new DialogClickListener(fragment2, 6))
                                    .show();

                        } else {
                            // 다시 묻지 않기 선택
                            PreferenceManager.getDefaultSharedPreferences(this.fragment.getContext()).edit().putBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                            Intent locationInformationActivity = new Intent(this.fragment.getContext(), CheckLocationInformationActivity.class);
                            locationInformationActivity.putExtra("MOVE_FROM_SHOOTING_ICON", false);
                            locationInformationActivity.putExtra("REQUEST_PERMISSION_ACTIVITY_NAME", this.fragment.getActivity().getClass().getName());
                            this.fragment.startActivity(locationInformationActivity);
                        }
                    }
                }
                // 위치 정보 설정 값 변경
                SettingToggleTask task = new SettingToggleTask(fragment1, cameraDevice, isOn, 1);
                Void[] voidArray = {};
                // The toggle task runs after every branch above, with the state read before the
                // click and kind 1, whether or not the permission is held.
                task.execute(voidArray);
                return;
            case 2:
                SettingsFragment fragment2 = this.fragment;
                SettingsFragment.BackgroundLocationSyncTimeDialogFragment fragment3 = new SettingsFragment.BackgroundLocationSyncTimeDialogFragment();
                fragment3.show(fragment2.getParentFragmentManager(), (String) null);
                return;
            case 3:
                SettingsFragment fragment4 = this.fragment;
                CameraDevice cameraDevice3 = fragment4.camera;
                // pauseFlag is set before the task starts, so later clicks do nothing while it
                // stays true; this listener never clears it.
                if (!fragment4.pauseFlag) {
                    fragment4.pauseFlag = true;
                    new DateTimeSetTask(fragment4, cameraDevice3).execute(new Void[0]);
                    return;
                }
                return;
            case 4:
                SettingsFragment fragment5 = this.fragment;
                SettingsFragment.AutoDatetimeSyncDialogFragment fragment6 = new SettingsFragment.AutoDatetimeSyncDialogFragment();
                fragment6.show(fragment5.getParentFragmentManager(), (String) null);
                return;
            case 5:
                SettingsFragment fragment7 = this.fragment;
                CameraDeviceDialogFragment dialogFragment = new CameraDeviceDialogFragment();
                CameraDevice cameraDevice4 = fragment7.camera;
                // The camera is handed to the dialog through its field before show is called.
                dialogFragment.cameraDevice = cameraDevice4;
                dialogFragment.show(fragment7.getParentFragmentManager(), (String) null);
                return;
            case 6:
                SettingsFragment fragment8 = this.fragment;
                SettingsFragment.LanguageDialogFragment fragment9 = new SettingsFragment.LanguageDialogFragment();
                fragment9.show(fragment8.getParentFragmentManager(), (String) null);
                return;
            default:
                SettingsFragment fragment10 = this.fragment;
                CameraDevice cameraDevice5 = fragment10.camera;
                boolean isOn2 = fragment10.autoResizeEnabled;
                // The default passes the current auto-resize state with kind 0 to the same task
                // type that code 1 uses with kind 1.
                SettingToggleTask task2 = new SettingToggleTask(fragment10, cameraDevice5, isOn2, 0);
                Void[] voidArray2 = {};
                task2.execute(voidArray2);
                return;
        }
    }
}
