/*
 * Each button's listener carries an action code: 0 fires the shutter with the activity's camera
 * device, and the rest call adjustComposition with a unit step on one axis.
 */
package app.ui;

import android.view.View;

import com.weldevex.imagesync.ShootingActivity;

/** Shooting-screen button click listeners; {@code action} selects the target behavior. */
public final class ShootingButtonListener implements View.OnClickListener {

    public final int action;
    public final ShootingActivity activity;

    public ShootingButtonListener(ShootingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int orientation = ShootingActivity.liveViewOrientation;
        // Codes 1 and 2 step the third argument by -1 and +1, 3 and 4 the second by +1 and -1, 5
        // and 6 the first by -1 and +1; any other code passes all zeros.
        switch (action) {
            case 0:
                activity.handleShutter(activity.cameraDevice);
                return;
            case 1:
                activity.adjustComposition(0, 0, -1);
                return;
            case 2:
                activity.adjustComposition(0, 0, 1);
                return;
            case 3:
                activity.adjustComposition(0, 1, 0);
                return;
            case 4:
                activity.adjustComposition(0, -1, 0);
                return;
            case 5:
                activity.adjustComposition(-1, 0, 0);
                return;
            case 6:
                activity.adjustComposition(1, 0, 0);
                return;
            default:
                activity.adjustComposition(0, 0, 0);
        }
    }
}
