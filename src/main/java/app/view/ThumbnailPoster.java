package app.view;

import android.graphics.Bitmap;

import app.ui.ShootImageStream;
import app.ui.ShootingCameraEventListener;
import app.ui.TransferImageStream;

/**
 * Shows a download's progress on the main thread, chosen by kind.
 * Kind 3: a TransferImageStream's percentage in the thumbnail's progress text.
 * Kind 4: a ShootImageStream's percentage on ImageViewActivity's progress bar.
 * Kind 5: the thumbnail of the latest capture (source the shooting screen's
 * ShootingCameraEventListener, value the decoded Bitmap, null when it could not be decoded) is
 * shown as the last image.
 */
public final class ThumbnailPoster implements Runnable {
    public final int kind;
    public final Object source;
    public final Object value;

    public ThumbnailPoster(int kind, Object source, Object value) {
        this.kind = kind;
        this.source = source;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                TransferImageStream stream = (TransferImageStream) source;
                if (stream.owner.statusView != null) {
                    stream.owner.statusView.setText(value + "%");
                }
                return;
            }
            case 4: {
                ShootImageStream stream = (ShootImageStream) source;
                stream.activity.progressBar.setProgress((int) Double.parseDouble((String) value));
                return;
            }
            case 5: {
                ShootingCameraEventListener listener = (ShootingCameraEventListener) source;
                if (value != null) {
                    listener.activity.lastViewImage.setImageBitmap((Bitmap) value);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
