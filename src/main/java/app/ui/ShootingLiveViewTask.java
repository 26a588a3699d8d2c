/*
 * Runs one of three camera calls chosen by mode. Mode 0 stops the current capture, mode 1 starts
 * live view, and any other value stops live view. Only mode 0 does screen work, in onPreExecute
 * before the call. It resets the shutter image and, when the remaining-time timer is running, the
 * movie and stop-request state.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.util.BackgroundTask;

public final class ShootingLiveViewTask extends BackgroundTask {
    public final ShootingActivity activity;
    public final int mode;

    public ShootingLiveViewTask(ShootingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        int i = mode;

        switch (i) {
            case 0:
                Void[] array = (Void[]) objArr;
                CameraDevice device = activity.cameraDevice;
                if (device != null) {
                    return device.stopCapture();
                }
                // Mode 0 throws when there is no device, whereas the live-view modes return
                // "Failed" instead.
                throw new NullPointerException("CameraDevice is null.");
            case 1:
                Void[] array3 = (Void[]) objArr;
                CameraDevice camera = activity.cameraDevice;
                if (camera == null) {
                    return "Failed";
                }
                // Only the result code is kept, reduced to one of two fixed status strings.
                String sevenExposureDisp = camera.startLiveView().getResult() == Result.OK ?
                        "Succeed to startLiveView" : "Failed to startLiveView";
                return sevenExposureDisp;
            default:
                Void[] array2 = (Void[]) objArr;
                CameraDevice cameraDevice = activity.cameraDevice;
                // Live view is stopped only when the device is not connected over BLE; over BLE,
                // or with no device, no call is made and "Failed" is returned.
                if (cameraDevice != null && !cameraDevice.isConnected(DeviceInterface.BLE)) {

                    if (activity.cameraDevice.stopLiveView().getResult() == Result.OK) {
                        return "Succeed to stopLiveView";
                    } else {
                        return "Failed to stopLiveView";
                    }
                }
                return "Failed";
        }
    }

    @Override
    public void onPostExecute(Object obj) {

        switch (mode) {
            case 1:
                String string = (String) obj;
                return;
            case 2:
                String string2 = (String) obj;
                return;
            default:
                return;
        }
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0:
                // The shutter image is reset before stopCapture is sent, whatever its outcome.
                activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);

                // Everything else runs only when the timer exists. Clearing stopRequested here
                // means CaptureStartTask's onPostExecute will not treat a stop as still pending.
                if (activity.secondaryTimer != null) {
                    activity.secondaryTimer.cancel();
                    activity.secondaryTimer = null;
                    activity.remainingCountView1.setText(activity.getRecordableTimeText(activity.cameraDevice));
                    activity.movieStopped = true;
                    activity.stopRequested = false;

                    // Live view and its button come back for either of the two model names
                    // compared.
                    if (activity.cameraModel.equals("PENTAX K-3 Mark III") || activity.cameraModel.equals("PENTAX K-3 Mark III Monochrome")) {
                        if (activity.isLiveViewModeEnabled()) {
                            activity.startLiveView();
                        }
                        activity.liveViewButton.setVisibility(View.VISIBLE);
                    }
                    activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
