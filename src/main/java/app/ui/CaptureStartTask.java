/*
 * Starts a capture on the camera and then updates the shooting screen from the response.
 * onPreExecute reads the capture method and may show a message. doInBackground calls startCapture.
 * onPostExecute rereads the capture method and exposure program, then takes one of three routes:
 * it starts a CameraTask, it resets the screen for a pending stop, or it records the new capture
 * and starts following its progress. It reads and writes ShootingActivity fields that other tasks
 * also use, such as secondaryTimer, stopRequested, movieStopped and delayedCapture.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.shooting.CaptureMethod2;
import com.weldevex.imagesync.view.converters.ExposureProgramConverter;
import app.util.BackgroundTask;

import java.util.Timer;

public final class CaptureStartTask extends BackgroundTask {
    public final ShootingActivity activity;
    public final CameraDevice device;

    public CaptureStartTask(ShootingActivity activity, CameraDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public Object doInBackground(Object[] voids) {
        // Autofocus is requested only while live view is off and the focus method is AUTO; with
        // live view on, needsAF stays false whatever the focus method.
        boolean needsAF = false;
        if (!activity.liveViewActive) {
            needsAF = activity.focusMethod.equals(FocusMethod.AUTO);
        }
        // The StartCaptureResponse returned here is the object that onPostExecute casts and
        // inspects.
        return device.startCapture(needsAF);
    }

    @Override
    public void onPostExecute(Object result) {
        StartCaptureResponse response = (StartCaptureResponse) result;
        CaptureMethod captureMethod = new CaptureMethod();
        ExposureProgram exposureProgram = new ExposureProgram();

        CaptureMethod2 cMethod = null;
        ExposureProgramConverter dMode = null;
        // Both settings are read in one call. If the read fails or either value is null, cMethod
        // and dMode stay null, and each ordinal check below treats them as absent.
        if (CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{captureMethod, exposureProgram}, device) == Result.OK &&
                captureMethod.getValue() != null &&
                exposureProgram.getValue() != null) {
            cMethod = CaptureMethod2.fromLabel(captureMethod.getValue().toString());
            dMode = ExposureProgramConverter.getExposureProgramConverter(exposureProgram.getValue().toString(), activity.cameraModel);
        }

        // A failed start while the camera still reports an EXECUTING capture is passed to a
        // CameraTask for the listed method or mode ordinals, returning before any screen or flag
        // update.
        if (response.getResult() != Result.OK) {
            Capture capture = device.getStatus().getCurrentCapture();
            if (capture != null && capture.getState().equals(CaptureState.EXECUTING)) {
                // -1 matches none of the listed ordinals, so an unknown method falls through to
                // the exposure-mode check.
                int methodOrdinal = cMethod != null ? cMethod.ordinal() : -1;
                if (methodOrdinal == 2 || methodOrdinal == 8 || methodOrdinal == 13 || methodOrdinal == 36) {
                    new CameraTask(device, null).execute(new Void[0]);
                    return;
                }
                int modeOrdinal = dMode != null ? dMode.ordinal() : -1;
                if (modeOrdinal == 10 || modeOrdinal == 11) {
                    new CameraTask(device, null).execute(new Void[0]);
                    return;
                }
            }
        }
        // A stop requested while the start was pending takes priority over the response. The
        // shutter image is reset, a CameraTask is started and stopRequested is cleared, whether
        // the start succeeded or not.
        if (activity.stopRequested) {
            activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
            // The timer is non-null only after the remaining-time poll below was scheduled, so the
            // recordable time and movieStopped are refreshed only in that case.
            if (activity.secondaryTimer != null) {
                activity.secondaryTimer.cancel();
                activity.secondaryTimer = null;
                activity.remainingCountView1.setText(activity.getRecordableTimeText(device));
                activity.movieStopped = true;

                // Live view and its button come back only for this exact model name.
                if (activity.cameraModel.equals("PENTAX K-3 Mark III")) {
                    if (activity.isLiveViewModeEnabled()) {
                        activity.startLiveView();
                    }
                    activity.liveViewButton.setVisibility(View.VISIBLE);
                }
                activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
            }
            new CameraTask(device, null).execute(new Void[0]);
            activity.stopRequested = false;
            return;
        }
        if (response.getResult() == Result.OK) {
            activity.capture = response.getCapture();

            activity.movieStopped = false;

            if (dMode != null) {
                // These four mode ordinals set delayedCapture; any other mode leaves the flag as
                // it was rather than clearing it.
                switch (dMode.ordinal()) {
                    case 10:
                    case 11:
                    case 12:
                    case 17:
                        activity.delayedCapture = true;
                        break;
                    default:
                        break;
                }
            }
            // Ordinal 1 swaps in the video shutter image. Progress is then followed either by a
            // CaptureMonitorTask when BLE is connected, or by a Timer running ShootingPollTask
            // first after 1000 ms and then every 1000 ms.
            if (cMethod != null && cMethod.ordinal() == 1) {
                activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter_video);
                if (activity.cameraDevice != null &&
                        activity.cameraDevice.isConnected(DeviceInterface.BLE)) {
                    new CaptureMonitorTask(this, 1).execute(new Void[0]);
                } else if (activity.secondaryTimer == null) {
                    activity.secondaryTimer = new Timer();
                    ShootingPollTask showRemaining = new ShootingPollTask(activity);
                    activity.secondaryTimer.schedule(showRemaining, 1000, 1000);
                }
            }
        } else if (captureMethod.equals(CaptureMethod.MOVIE)) {
            activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
            if (activity.secondaryTimer != null) {
                activity.secondaryTimer.cancel();
                activity.secondaryTimer = null;
                activity.remainingCountView1.setText(activity.getRecordableTimeText(device));
                activity.movieStopped = true;
                if (activity.cameraModel.equals("PENTAX K-3 Mark III") || activity.cameraModel.equals("PENTAX K-3 Mark III Monochrome")) {
                    if (activity.isLiveViewModeEnabled()) {
                        activity.startLiveView();
                    }
                    activity.liveViewButton.setVisibility(View.VISIBLE);
                }
                activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
            }
            new CameraTask(device, null).execute(new Void[0]);
        }

        // After a start in any method other than ordinal 1, movieStopped ends up true.
        if (cMethod != null && cMethod.ordinal() != 1 && !activity.movieStopped) {
            activity.movieStopped = true;
        }
    }

    @Override
    public void onPreExecute() {
        CaptureMethod captureMethod = new CaptureMethod();
        if (CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{captureMethod}, activity.cameraDevice) == Result.OK &&
                captureMethod.getValue() != null) {

            // The message follows the capture method just read from the camera (the screen's own
            // copy is filled by the first status poll, a second after the screen opens).
            int ordinal = CaptureMethod2.fromLabel(captureMethod.getValue().toString()).ordinal();
            // Only these five ordinals show a message; for any other method the view's visibility
            // and text are left as they were.
            switch (ordinal) {
                case 2:
                case 3:
                case 8:
                case 13:
                    activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                    activity.captureMethodMsgView.setText(R.string.capture_msg_continuous);
                    break;
                case 36:
                    activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                    activity.captureMethodMsgView.setText(R.string.capture_msg_mirror_up);
                    break;
            }
        }
    }
}
