/*
 * Performs one of five UI updates on the shooting screen reached through the poller, picked by the
 * action code given at construction. These are refreshing storage state and the capture error
 * message, starting live view, hiding or showing the two arrow views, or hiding the remote control
 * layout for any other code.
 */
package app.ui;

import android.view.View;

import com.weldevex.imagesync.ShootingActivity;

public final class ShootingActionRunnable implements Runnable {

    // Selects which action run() performs.
    public final int action;

    // Poller whose activity is updated.
    public final CameraStatusPoller target;

    public ShootingActionRunnable(CameraStatusPoller caller, int type) {
        this.action = type;
        this.target = caller;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                CameraStatusPoller poller1 = this.target;
                ShootingActivity activity = poller1.activity;
                int orientation = ShootingActivity.liveViewOrientation;
                activity.updateStorageIcons();
                activity.checkStorageStatus();
                // The capture error message is shown only when the storage error is not visible
                // and capture is disabled. It is hidden when capture is enabled and otherwise left
                // as it was; for example, a visible storage error with capture disabled changes
                // nothing.
                if (activity.storageErrorMsgView.getVisibility() == View.VISIBLE || activity.captureEnabled) {
                    if (activity.captureEnabled) {
                        activity.captureErrorMsgView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    activity.captureErrorMsgView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                CameraStatusPoller poller2 = this.target;
                ShootingActivity shootingActivity = poller2.activity;
                int orientation2 = ShootingActivity.liveViewOrientation;
                shootingActivity.startLiveView();
                break;
            case 2:
                CameraStatusPoller poller3 = this.target;
                ShootingActivity shootingActivity2 = poller3.activity;
                shootingActivity2.arrowView1.setVisibility(View.GONE);
                shootingActivity2.arrowView2.setVisibility(View.GONE);
                break;
            case 3:
                CameraStatusPoller poller4 = this.target;
                ShootingActivity shootingActivity3 = poller4.activity;
                shootingActivity3.arrowView1.setVisibility(View.VISIBLE);
                shootingActivity3.arrowView2.setVisibility(View.VISIBLE);
                break;
            default:
                poller4 = this.target;
                // INVISIBLE hides the layout but keeps its space.
                poller4.activity.remoconLayout.setVisibility(View.INVISIBLE);
                break;
        }

    }
}
