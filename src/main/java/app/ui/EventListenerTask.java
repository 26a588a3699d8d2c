/*
 * Wraps adding (mode 0) or removing (any other mode) a ShootingFocusListener on the activity's
 * camera device in a Runnable, so either call can be handed to code that runs Runnables later.
 */
package app.ui;

import com.weldevex.imagesync.ShootingActivity;

public final class EventListenerTask implements Runnable {
    public final int mode;
    public final ShootingActivity activity;
    public final ShootingFocusListener listener;

    public EventListenerTask(ShootingActivity activity, ShootingFocusListener listener, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.cameraDevice.addEventListener(listener);
                return;
            default:
                activity.cameraDevice.removeEventListener(listener);
                return;
        }
    }
}
