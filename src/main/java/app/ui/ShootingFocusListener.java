/*
 * Reacts to a single focus result from the camera on the shooting screen by showing a
 * focus-success or focus-failure icon. It then schedules a follow-up task on the main thread half
 * a second later.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import deferred.ReturnDelayedTask;

public class ShootingFocusListener extends CameraEventListener {
    public final ShootingActivity activity;
    public ShootingFocusListener(ShootingActivity activity) {
        this.activity = activity;
    }
    @Override
    public void focusComplete(CameraDevice camera, Response response, Capture capture) {
        super.focusComplete(camera, response, capture);
        // The listener removes itself first, so each registration handles exactly one focus
        // completion.
        camera.removeEventListener(this);
        Result result = response.getResult();
        // Any result other than OK, including errors, shows the out-of-focus icon.
        if (result == Result.OK) {
            activity.focusIconView.setImageResource(R.drawable.aff_on);
        } else {
            activity.focusIconView.setImageResource(R.drawable.aff_out);
        }
        // Posted to the main looper whatever thread delivered the event, with a delay of 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new ReturnDelayedTask(this, 11), 500);
    }
}
