/*
 * Forwards live-view touches to touch autofocus, with one instance per layout. Kind 0 acts only in
 * the landscape layout and other kinds only outside it. Both need touch AF support for the camera
 * model and an exposure program other than SFP.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.ShootingActivity;
import app.util.PermissionUtil;

public final class ShootingTouchListener implements View.OnTouchListener {

    public final int       kind;
    public final ShootingActivity activity;

    public ShootingTouchListener(ShootingActivity activity, int kind) {
        this.kind     = kind;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(
            @SuppressWarnings("unused") View v,
            MotionEvent event) {
        switch (kind) {
            case 0 -> {
                int op = ShootingActivity.liveViewOrientation;

                if (activity.isLandscapeLayout() &&
                        PermissionUtil.isTouchAfSupported(activity.cameraModel) &&
                        !activity.exposureProgram.equals(ExposureProgram.SFP)) {
                    activity.handleTouchFocus(event);
                }

                // Returning false leaves the event unconsumed, so the view still receives it.
                return false;
            }

            default -> {
                int op = ShootingActivity.liveViewOrientation;

                if (!activity.isLandscapeLayout() &&
                        PermissionUtil.isTouchAfSupported(activity.cameraModel) &&
                        !activity.exposureProgram.equals(ExposureProgram.SFP)) {
                    // Mirrors the landscape case, so for any one touch at most one of the two
                    // kinds forwards it.
                    activity.handleTouchFocus(event);
                }

                return false;
            }
        }
    }
}
