/*
 * Shows the first camera frame queued in the owning ImageBuffer on one of the activity's image
 * views, picked by mode. Each path holds owner.lock while it decodes only the first byte array,
 * sets the bitmap and clears the queue, so frames queued behind it are dropped. Mode 0 and the
 * default path rotate the frame first, while modes 1 and 2 show it as decoded.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public final class PreviewImageUpdater implements Runnable {
  /**
   * 0 rotates by 90 degrees, and 1 and 2 show the frame unrotated. Any other value rotates by -90
   * when the activity's orientation is 2 and by 90 otherwise.
   */
  public final int mode;
  public final ImageBuffer owner;

  public PreviewImageUpdater(ImageBuffer owner, int mode) {
        this.mode = mode;
        this.owner = owner;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        rotatePreview();
        return;
      case 1:
        updatePreview();
        return;
      case 2:
        updateSecondaryPreview();
        return;
      default:
        synchronized (this.owner.lock) {
          if (!this.owner.frames.isEmpty()) {
            byte[] frame = (byte[]) this.owner.frames.getFirst();
            // decodeByteArray returns null for undecodable bytes; the queued frames are then
            // dropped without a display.
            Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
            if (bitmap == null) {
              this.owner.frames.clear();
              return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(((this.owner.activity.orientation == 2) ? -90f : 90f), (width / 2),
                height / 2);
            // createBitmap sizes the result to the rotated bounds, so a 640x480 frame becomes
            // 480x640; true requests filtered sampling.
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            this.owner.activity.rotatedPreviewImageView.setImageBitmap(result);
            // Clearing under the lock drops every other queued frame as well.
            this.owner.frames.clear();
          }
        } return;
    }
  }

  private void rotatePreview() {
    synchronized (this.owner.lock) {
      if (!this.owner.frames.isEmpty()) {
        byte[] frame = (byte[]) this.owner.frames.getFirst();
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        if (bitmap == null) {
          this.owner.frames.clear();
          return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(90f, (width / 2), height / 2);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        this.owner.activity.rotatedPreviewImageView.setImageBitmap(result);
        this.owner.frames.clear();
      }
    }
  }

  private void updatePreview() {
    synchronized (this.owner.lock) {
      if (!this.owner.frames.isEmpty()) {
        byte[] frame = (byte[]) this.owner.frames.getFirst();
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        // Unlike the rotating paths, a failed decode is not checked here, so null reaches the
        // view.
        this.owner.activity.previewImageView.setImageBitmap(bitmap);
        this.owner.frames.clear();
      }
    }
  }

  private void updateSecondaryPreview() {
    synchronized (this.owner.lock) {
      if (!this.owner.frames.isEmpty()) {
        byte[] frame = (byte[]) this.owner.frames.getFirst();
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        this.owner.activity.previewImageView.setImageBitmap(bitmap);
        this.owner.frames.clear();
      }
    }
  }
}
