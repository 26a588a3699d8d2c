/*
 * Sends a touch-to-focus request to the camera off the main thread and then updates the shooting
 * screen. doInBackground turns the touch position into view fractions, reads the focus method and
 * the capture method, and calls ShootingActivity.touchAutoFocus only in three cases, otherwise
 * returning the focus-method response. onPostExecute shows a success or failure focus icon and
 * posts a reset 500 ms later. For AF+ with the camera in movie capture, it also marks recording
 * and starts a one-second poll timer. The captureMethod field and its loaded flag carry the
 * background read to the main thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import java.util.Arrays;
import java.util.Timer;

import app.util.BackgroundTask;
import deferred.ReturnDelayedTask;

public final class FocusTask extends BackgroundTask {
    /**
     * Touch point and view size in the same units; doInBackground divides them, so 540 of a
     * 1080-wide view gives x 0.5.
     */
    public final float touchX;
    public final float touchY;
    public final float viewWidth;
    public final float viewHeight;
    public final String afMode;
    public final ShootingActivity activity;
    private final CaptureSetting captureMethod = new CaptureMethod();
    /**
     * Volatile because doInBackground writes it and onPostExecute reads it on another thread; true
     * only when the capture-method read returned OK.
     */
    private volatile boolean captureMethodLoaded;

    @Override
    public final void onPostExecute(Object result) {
        // The result is either the focus-method response or the value of touchAutoFocus, both read
        // as a Response.
        Response response = (Response) result;
        // The capture method was read in the background so the movie check below sees the
        // camera's current method.
        CaptureSetting captureMethod = this.captureMethod;
        Result responseResult = response.getResult();
        Result ok = Result.OK;
        String afMode = this.afMode;
        // A successful AF+ on these camera models shows no focus result icon
        boolean skipFocusIcon = false;
        if (responseResult == ok && afMode.equals("AF+")) {
            String cameraModel = this.activity.cameraModel;
            // An unknown label gives null and keeps the icon; for example ordinal 11 with a
            // successful AF+ skips both the icon and its reset.
            if (CameraModel.fromLabel(cameraModel) != null) {
                switch (CameraModel.fromLabel(cameraModel).ordinal()) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        skipFocusIcon = true;
                        break;
                    default:
                        break;
                }
            }
        }

        if (!skipFocusIcon) {
            if (response.getResult() == ok) {
                FocusSetting focusSetting = this.activity.focusSetting;
                // STAR_AF picks the star variant of the success or failure icon.
                if (focusSetting.equals(FocusSetting.STAR_AF)) {
                    this.activity.focusIconView.setImageResource(R.drawable.star_aff_on);
                } else {
                    this.activity.focusIconView.setImageResource(R.drawable.aff_on);
                }
            } else {
                FocusSetting focusSetting = this.activity.focusSetting;
                if (focusSetting.equals(FocusSetting.STAR_AF)) {
                    this.activity.focusIconView.setImageResource(R.drawable.star_aff_out);
                } else {
                    this.activity.focusIconView.setImageResource(R.drawable.aff_out);
                }
            }

            // The reset runs on the main looper half a second later, only when an icon was shown.
            ReturnDelayedTask resetTask = new ReturnDelayedTask(this, 6);
            Handler handler = new Handler(Looper.getMainLooper());
            long delayMillis = 500L;
            handler.postDelayed(resetTask, delayMillis);
        }

        if (this.afMode.equals("AF+")) {
            // Uses the capture method read in this task, not activity.captureMethod, and ignores
            // it if that read failed.
            if (this.captureMethodLoaded && captureMethod.equals(CaptureMethod.MOVIE)) {
                this.activity.movieRecording = true;
                ShootingActivity activity = this.activity;
                activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter_video);
                // A timer is created only when none exists, so repeated focus taps do not start
                // another poll; the first poll runs after 1000 ms, then every 1000 ms.
                if (this.activity.secondaryTimer == null) {
                    this.activity.secondaryTimer = new Timer();
                    Timer timer = this.activity.secondaryTimer;
                    ShootingPollTask pollTask = new ShootingPollTask(this.activity);
                    long delayMillis = 1000L;
                    timer.schedule(pollTask, delayMillis, 1000L);
                }
            }
        }

    }


    @Override
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        float x = this.touchX / this.viewWidth;
        float y = this.touchY / this.viewHeight;
        Point point = new Point(x, y);
        CaptureSetting focusMethod = new FocusMethod();
        ShootingActivity activity = this.activity;
        CameraDevice cameraDevice = activity.cameraDevice;
        CaptureSetting[] settings = new CaptureSetting[]{focusMethod};
        Response response = cameraDevice.getCaptureSettings(Arrays.asList(settings));
        // The capture method is read here, off the main thread, for the movie check after focus.
        CaptureSetting[] captureSettings = new CaptureSetting[]{this.captureMethod};
        this.captureMethodLoaded = cameraDevice.getCaptureSettings(Arrays.asList(captureSettings)).getResult() == Result.OK;
        // A failed focus-method read returns that response with no autofocus sent.
        if (response.getResult() == Result.OK) {
            // The checks run in order: AUTO focus with movie stopped, one specific model label
            // with movie stopped, or the activity's capture method being MOVIE; each triggers the
            // same touchAutoFocus call, and none means the plain response is returned.
            if (focusMethod.equals(FocusMethod.AUTO) && this.activity.movieStopped) {
                return ShootingActivity.touchAutoFocus(this.activity, point, this.activity.captureMethod);
            }

            String cameraModel = this.activity.cameraModel;
            if (cameraModel.equals("G900 SE") && this.activity.movieStopped) {
                return ShootingActivity.touchAutoFocus(this.activity, point, this.activity.captureMethod);
            }

            if (this.activity.captureMethod.equals(CaptureMethod.MOVIE)) {
                return ShootingActivity.touchAutoFocus(this.activity, point, this.activity.captureMethod);
            }
        }

        return response;
    }


    /**
     * Arguments interleave position and size: touchX, viewWidth, touchY, viewHeight.
     */
    public FocusTask(ShootingActivity activity, float touchX, float viewWidth, float touchY, float viewHeight, String afMode) {
        this.activity = activity;
        this.touchX = touchX;
        this.viewWidth = viewWidth;
        this.touchY = touchY;
        this.viewHeight = viewHeight;
        this.afMode = afMode;
    }
}
