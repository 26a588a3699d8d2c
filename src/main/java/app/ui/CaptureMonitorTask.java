package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.util.BackgroundTask;

/**
 * Watches a capture started by a {@link CaptureStartTask} where no timer can poll the camera (over
 * BLE); the kind picks what is watched.
 * <ul>
 * <li>1: a movie recording: waits while the camera reports the capture as executing, then puts the
 * shooting screen back into its stopped state.</li>
 * </ul>
 */
public final class CaptureMonitorTask extends BackgroundTask {
    /** Interval between two status reads, in milliseconds. */
    public static final long POLL_INTERVAL = 1000L;

    public final CaptureStartTask task;
    public final int kind;

    public CaptureMonitorTask(CaptureStartTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public Object doInBackground(Object[] params) {
        CameraDevice device = task.device;
        try {
            while (device.isConnected(com.velralio.camera.sdk.wireless.api.DeviceInterface.BLE)) {
                Capture capture = device.getStatus().getCurrentCapture();
                if (capture == null || !capture.getState().equals(CaptureState.EXECUTING)) {
                    break;
                }
                Thread.sleep(POLL_INTERVAL);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return Boolean.TRUE;
    }

    @Override
    public void onPostExecute(Object result) {
        ShootingActivity activity = task.activity;
        activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
        activity.movieStopped = true;
        activity.movieRecording = false;
        activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
    }
}
