/*
 * Runs one of two UI refreshes for the shooting screen, chosen by kind. Kind 0 enables or disables
 * the capture parameter controls, and every other kind shows or hides the rotate icon.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.weldevex.imagesync.view.shooting.CaptureParameterView;
import app.data.PreferenceKey;
import app.util.PermissionUtil;

public final class ShootingRefreshTask implements Runnable {

    public final int kind;
    public final com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod captureMethod;
    public final CameraStatusPoller owner;

    public ShootingRefreshTask(CameraStatusPoller owner, com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod captureMethod, int kind) {
        this.kind = kind;

        this.owner = owner;
        this.captureMethod = captureMethod;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                final var activity = owner.activity;

                CaptureParameterView captureParameterView;
                boolean enabled = true;
                captureParameterView = activity.captureParameterView;
                CaptureMethod movieMethod = CaptureMethod.MOVIE;
                // The controls lock only while the capture method is movie and the activity has
                // not marked the movie as stopped.
                if (this.captureMethod.equals(movieMethod) && !activity.movieStopped) {
                    enabled = false;
                }
                captureParameterView.getClass();
                // The children and the container itself get the same enabled state.
                CaptureParameterView.setChildrenEnabled(captureParameterView, enabled);
                captureParameterView.setEnabled(enabled);
            }
            default -> {
                final var activity = owner.activity;

                // AutoOrientation
                boolean orientationFollow = activity.preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW);
                // && binds tighter than ||, so the follow preference matters only when the camera
                // supports orientation follow. For example, live view active, a still method,
                // support present and the preference on hides the icon.
                if (this.captureMethod.equals(CaptureMethod.MOVIE) ||
                        !activity.liveViewActive ||
                        PermissionUtil.isOrientationFollowSupported(activity.cameraDevice) && orientationFollow
                ) {
                    activity.hideRotateIcon();
                } else {
                    activity.showRotateIcon();
                }
            }
        }
    }
}
