package androidx.constraintlayout.helper.widget;

import android.view.View;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.ui.DeviceImagesFragment;
import app.ui.ImageTransfer;
import app.ui.ShootingPollTask;

/**
 * Runnables chosen by kind.
 * Kind 7: the camera's transfer list starts (target ImageTransfer); the camera images tab shows
 * the transfer mode.
 * Kind 10: the user accepted sharing movie files (target DeviceImagesFragment); the selection is
 * shared.
 * Kind 12: one tick of a movie recording (target the ShootingPollTask): shows the recordable time
 * left; when the camera has stopped recording by itself, the screen returns to its stopped state.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((ImageTransfer) target).sessionState.applyMode(4);
                return;
            case 10:
                ((DeviceImagesFragment) target).shareFiles();
                return;
            case 12: {
                ShootingPollTask task = (ShootingPollTask) target;
                ShootingActivity activity = task.activity;
                task.tick++;
                if (activity.cameraDevice == null) {
                    return;
                }
                activity.remainingCountView1.setText(activity.getRecordableTimeText(activity.cameraDevice));
                if (!activity.cameraDevice.isCapturingMovie() && activity.secondaryTimer != null) {
                    activity.secondaryTimer.cancel();
                    activity.secondaryTimer = null;
                    activity.movieStopped = true;
                    activity.movieRecording = false;
                    activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
                    activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
