package androidx.constraintlayout.helper.widget;

import app.ui.DeviceImagesFragment;
import app.ui.ImageTransfer;

/**
 * Runnables chosen by kind.
 * Kind 7: the camera's transfer list starts (target ImageTransfer); the camera images tab shows
 * the transfer mode.
 * Kind 10: the user accepted sharing movie files (target DeviceImagesFragment); the selection is
 * shared.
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
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
