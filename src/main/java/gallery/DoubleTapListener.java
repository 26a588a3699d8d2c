/*
 * A double tap toggles zoom between the controller's minimum and maximum around the tapped point,
 * and a confirmed single tap goes to the controller's click listener.
 */
package gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * OnDoubleTapListener implementation
 */
public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {

	public final ImageMatrixController controller;
	
	public DoubleTapListener(ImageMatrixController controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent ev) {
		try {
			float scale = controller.getScale();
			float x = ev.getX();
			float y = ev.getY();
			// Any scale below maxScale, even 1.9, zooms to 2 at the tap; at 2 it animates back to
			// 1.
			if (scale < controller.maxScale) {
				controller.setScale(controller.maxScale, x, y, true);
			} else {
				controller.setScale(controller.minScale, x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// ignored
		}
		// The double tap counts as consumed even when the index exception was swallowed.
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Called only after the double-tap timeout passes without a second tap, so clicks arrive
		// one double-tap window late.
		if (controller.clickListener != null) {
			controller.clickListener.onClick(controller.imageView);
		}
		return false;
	}
	
}
