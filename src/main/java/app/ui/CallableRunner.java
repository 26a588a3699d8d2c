/*
 * Runnable that asks the owner of a loading callable to remove one camera image and its Photo
 * through removeItem, reaching that owner in the way mode selects.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraImage;

import com.weldevex.imagesync.entity.Photo;

import java.util.concurrent.Callable;

public final class CallableRunner implements Runnable {
    public final int mode;
    /**
     * Held only to reach its task or owner; run never calls it.
     */
    public final Callable callable;
    public final CameraImage image;
    public final Photo listener;

    public CallableRunner(Callable callable, CameraImage image, Photo listener, int mode) {
        this.mode = mode;
        this.callable = callable;
        this.image = image;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The mode decides the cast: 0 expects a ThumbnailLoadCallable and anything else a
        // PendingImageLoader; a mismatch throws ClassCastException.
        switch (mode) {
            case 0:
                ((ThumbnailLoadCallable) callable).task.removeItem(image, listener);
                return;
            default:
                ((PendingImageLoader) callable).owner.removeItem(image, listener);
                return;
        }
    }
}
