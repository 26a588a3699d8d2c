package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import java.util.Arrays;

import app.util.BackgroundTask;

/**
 * Background work started from the shooting screen's buttons; the kind picks it.
 * <ul>
 * <li>3: the photo/video switch: the camera's capture method goes from movie to still image or
 * from any still method to movie (not while a movie is recorded). The status poll then shows the
 * new mode.</li>
 * </ul>
 */
public final class ShootingActionTask extends BackgroundTask {
    public final ShootingClickListener listener;
    public final int kind;

    public ShootingActionTask(ShootingClickListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object doInBackground(Object[] params) {
        ShootingActivity activity = listener.activity;
        CameraDevice device = activity.cameraDevice;
        if (kind != 3 || device == null || !activity.movieStopped) {
            return null;
        }
        CaptureMethod current = new CaptureMethod();
        if (CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{current}, device) != Result.OK) {
            return null;
        }
        CaptureSetting next = current.equals(CaptureMethod.MOVIE) ? CaptureMethod.STILL_IMAGE : CaptureMethod.MOVIE;
        return device.setCaptureSettings(Arrays.asList(next));
    }

    @Override
    public void onPostExecute(Object result) {
        Response response = (Response) result;
        if (response != null && response.getResult() != Result.OK) {
            android.widget.Toast.makeText(listener.activity, R.string.error_msg_check_camera_setting,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
