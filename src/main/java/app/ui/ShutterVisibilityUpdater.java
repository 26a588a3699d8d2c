/*
 * Sets the focus icon's visibility from the exposure program and focus method just read from the
 * camera.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.weldevex.imagesync.ShootingActivity;

public final class ShutterVisibilityUpdater implements Runnable {

    public final CameraStatusPoller owner;
    public final ExposureProgram exposureProgram;
    public final FocusMethod focusMethod;

    public ShutterVisibilityUpdater(CameraStatusPoller owner, ExposureProgram exposureProgram, FocusMethod focusMethod) {
        this.owner = owner;
        this.exposureProgram = exposureProgram;
        this.focusMethod = focusMethod;
    }

    @Override
    public final void run() {
        final CameraStatusPoller poller = this.owner;
        final ShootingActivity activity = poller.activity;

        // SFP always hides the icon. A non-AUTO focus method hides it, except on the G900 SE when
        // the activity's focusMethod has no value. AUTO shows it only while live view is active
        // and otherwise leaves it as it was.
        if (exposureProgram.equals(ExposureProgram.SFP)) {
            activity.focusIconView.setVisibility(View.INVISIBLE);
        } else if (!focusMethod.equals(FocusMethod.AUTO)) {
            if (!activity.cameraModel.equals("G900 SE") || activity.focusMethod.getValue() != null) {
                activity.focusIconView.setVisibility(View.INVISIBLE);
            } else {
                activity.focusIconView.setVisibility(View.VISIBLE);
            }
        } else if (activity.liveViewActive) {
            activity.focusIconView.setVisibility(View.VISIBLE);
        }
    }
}
