/*
 * Background task that sends the phone's current time to the camera as its clock setting. On the
 * main thread it then shows an alert saying whether the camera accepted it and clears the owning
 * fragment's pauseFlag.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.weldevex.imagesync.R;

import app.util.BackgroundTask;

import java.util.Arrays;
import java.util.Date;

/**
 * Sets the camera clock using the current phone time.
 */
public final class DateTimeSetTask extends BackgroundTask {
    public final CameraDevice device;
    public final SettingsFragment owner;

   public DateTimeSetTask(SettingsFragment settingsFragment, CameraDevice cameraDevice) {
       this.owner = settingsFragment;
       this.device = cameraDevice;
   }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        Void[] voidArr2 = (Void[]) voidArr;
        // The time is taken when the background work starts, not when the task is created.
        Date date = new Date();
        CameraDeviceSetting[] setting = {new CameraTime(date)};
        Result result = this.device.setCameraDeviceSettings(Arrays.asList(setting))
                .getResult();
        // Any result other than OK is reported as failure; the boolean is boxed into the Object
        // return.
        boolean z = result == Result.OK;
        return z;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean bool = (Boolean) obj;
        SettingsFragment settingsFragment = this.owner;
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.getActivity());
        builder.setMessage(bool ? R.string.text_datetime_sync_ok : R.string.text_datetime_sync_ng);
        builder.setPositiveButton("OK", null);
        builder.show();
        // pauseFlag is cleared after the alert is shown, whether the sync worked or not.
        settingsFragment.pauseFlag = false;
    }
}
