package app.ui;

/**
 * Mode 0 sets the flash mode icon and any other mode sets the macro mode icon to the given
 * drawable.
 */
public final class ImageResourceRunnable implements Runnable {

    // Selects which icon run() updates.
    public final int action;

    // Poller whose activity holds the icons.
    public final CameraStatusPoller target;

    // Drawable resource applied to the target icon.
    public final int imageResId;

    public ImageResourceRunnable(CameraStatusPoller caller, int imageResId, int type) {
        this.action = type;
        this.target = caller;
        this.imageResId = imageResId;
    }

    @Override
    public final void run() {
        switch(this.action) {
            case 0:
                CameraStatusPoller poller1 = this.target;
                poller1.activity.flashModeIcon.setImageResource(this.imageResId);
                break;
            default:
                CameraStatusPoller poller2 = this.target;
                poller2.activity.macroModeIcon.setImageResource(this.imageResId);
                break;
        }
    }
}
