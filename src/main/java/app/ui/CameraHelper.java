package app.ui;

/**
 * Keeps the ImageTransfer it belongs to; created with it as its connection listener.
 */
public final class CameraHelper {
    public final ImageTransfer owner;

    public CameraHelper(ImageTransfer owner) {
        this.owner = owner;
    }
}
