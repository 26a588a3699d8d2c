package androidx.constraintlayout.helper.widget;

import android.view.View;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.ui.DeviceImagesFragment;
import app.ui.ImageTransfer;
import app.ui.ShootingPollTask;

/**
 * Dispatch class: {@code new a_2(owner, kind)}, a Runnable posted to the main thread; the kind
 * picks what it does.
 * <ul>
 * <li>12: one tick of a movie recording ({@code owner} the {@link ShootingPollTask}): shows the
 * recordable time left; when the camera has stopped recording by itself, the screen returns to
 * its stopped state.</li>
 * <li>7: the camera's transfer list starts ({@code owner} the {@link ImageTransfer}): the camera
 * images tab shows the transfer mode.</li>
 * <li>10: the user accepted sharing movie files ({@code owner} the {@link DeviceImagesFragment}):
 * the selection is shared.</li>
 * </ul>
 */
public final class a_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public a_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                ShootingPollTask task = (ShootingPollTask) owner;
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
            case 7:
                ((ImageTransfer) owner).sessionState.applyMode(4);
                return;
            case 10:
                ((DeviceImagesFragment) owner).shareFiles();
                return;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
