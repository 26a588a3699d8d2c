/*
 * Receives GestureDetector callbacks for the controller: a long press goes to the controller's
 * long-click listener with the image view, and flings are left to TouchGestureHandler.
 */
package gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector.SimpleOnGestureListener implementation
 */
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ImageMatrixController controller;

    public ImageGestureListener(ImageMatrixController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        if (controller.longClickListener != null) {
            controller.longClickListener.onLongClick(controller.imageView);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returning false leaves flings unconsumed here; TouchGestureHandler starts them on
        // ACTION_UP.
        return false;
    }
}
