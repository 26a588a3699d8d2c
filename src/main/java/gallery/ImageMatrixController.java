/*
 * Keeps the image view's drawable fitted and lets the user pan, pinch, double-tap and fling it by
 * combining two matrices: baseMatrix fits the drawable to the view and suppMatrix holds the user's
 * zoom and offset. onTouch is the entry point; it cancels flings, snaps out-of-range scales back
 * with ZoomAnimator, and passes each event to the scale detector, TouchGestureHandler and
 * GestureDetector. Changes to suppMatrix go through translateToBounds, which centres the image or
 * keeps it edge to edge and records reached edges in scrollEdge for the parent-intercept decision.
 * Layout changes rebuild baseMatrix and reset the user transform.
 */
package gallery;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.weldevex.imagesync.view.CustomImageView;

import app.ui.FlingScrollRunnable;
import deferred.ConnectionNavigator;

/**
 * Implementer of common scrolling, zooming functionality
 */
public final class ImageMatrixController implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Fixed at FIT_CENTER, so the drawable is fitted whole and centred.
     */
    public final ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    
    /**
     * baseMatrix maps drawable to view and suppMatrix holds the user's changes. drawMatrix is a
     * reused buffer for their product and is overwritten by each getDrawMatrix call.
     */
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    /**
     * Shared scratch rect, overwritten whenever the drawable's bounds are mapped, here and in
     * TouchGestureHandler.
     */
    public final RectF displayRect = new RectF();
    public final float[] matrixValues = new float[9];
    
    /**
     * Scale limits are relative to the fitted size: 1 shows the whole image and 2 doubles it.
     */
    public final int zoomDurationMs = 200;
    public final float minScale = 1f;
    public final float maxScale = 2f;
    
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public GestureDetector gestureDetector;
    public TouchGestureHandler gestureHandler;
    public FlingScrollRunnable flingRunnable;
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    
    public final boolean isEdgeInterceptEnabled = true, fitToScreen = true;
    /**
     * Set after every touch event: true when neither a scale nor a drag was in progress before or
     * after it.
     */
    public boolean isTouchIdle = false;
    // Scroll edge: 2 = both edges, 0 = left edge, 1 = right edge, -1 = none
    public int scrollEdge = 2;
    
    /**
     * Passed to TouchGestureHandler as its host and given scale ratios by ZoomAnimator.
     */
    public final ConnectionNavigator zoomCallback = new ConnectionNavigator(this);
    public final CustomImageView imageView;

    public ImageMatrixController(CustomImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // In layout preview no gesture objects are created, so gestureHandler and gestureDetector
        // stay null and onTouch skips them.
        if (imageView.isInEditMode())
            return;
        gestureHandler = new TouchGestureHandler(imageView.getContext(), zoomCallback);
        gestureDetector = new GestureDetector(imageView.getContext(), new ImageGestureListener(this));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }
    
    public final void updateMatrix() {
        // translateToBounds returns false only when there is no drawable, and then the view's
        // matrix is left as it is.
        if (translateToBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * On an axis where the mapped drawable fits the padded view, suppMatrix is shifted to centre
     * it; on a larger axis, gaps at the edges are closed. Returns false with no change when there
     * is no drawable.
     */
    public final boolean translateToBounds() {
        float deltaX = 0, deltaY = 0;
        Matrix m = getDrawMatrix();
        RectF rect = null;
        
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            float width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
            rect = displayRect;
            rect.set(0f, 0f, width, height);
            m.mapRect(rect);
        }
        
        if (rect == null)
            return false;

        float height = rect.height(), width = rect.width();

        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (height <= viewHeight) {
            switch (scaleType) {
                case FIT_START:
                    deltaY = -rect.top;
                    break;
                case FIT_END:
                    deltaY = viewHeight - height - rect.top;
                    break;
                default:
                    // Fits vertically: for example, a view 800 high with an image 500 high at top
                    // 100 gives (800 - 500) / 2 - 100 = 50, moving the top to 150.
                    deltaY = (viewHeight - height) / 2f - rect.top;
                    break;
            }
        } else if (rect.top > 0f) {
            // Too tall: a gap above is closed by moving up and a gap below by moving down;
            // otherwise no change.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        if (width <= viewWidth) {
            switch (scaleType) {
                case FIT_START:
                    deltaX = -rect.left;
                    break;
                case FIT_END:
                    deltaX = viewWidth - width - rect.left;
                    break;
                default:
                    deltaX = (viewWidth - width) / 2f - rect.left;
                    break;
            }
            // Fitting horizontally means both edges are in view.
            scrollEdge = 2;
        } else if (rect.left > 0f) {
            // An edge counts as reached only when the last change pushed past it. An image resting
            // exactly flush falls through to -1.
            scrollEdge = 0;
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = 1;
        } else {
            // With -1, TouchGestureHandler never lets the parent intercept during the drag.
            scrollEdge = -1;
        }

        // Finally actually translate the matrix
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;        
    }
    
	/**
	 * Rebuilt on every call as baseMatrix followed by suppMatrix. Callers get the shared instance,
	 * so a reference kept across another call sees it change.
	 */
	public final Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/**
	 * Scale of the user matrix alone, taken from its x scale and y skew so that rotation would not
	 * alter it; for example, scaleX 2 and skewY 0 give 2.
	 */
	public final float getScale() {
		suppMatrix.getValues(matrixValues);
		return (float) Math.sqrt((float) Math.pow(matrixValues[Matrix.MSCALE_X], 2) + (float) Math.pow(matrixValues[Matrix.MSKEW_Y], 2));
	}
	
    public final void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Check to see if the scale is within bounds
        if (scale < minScale || scale > maxScale) {
            // Values outside 1 to 2 are rejected rather than clamped.
            throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
        }

        if (animate) {
            // Animated: ZoomAnimator steps from the current scale to the target.
            imageView.post(new ZoomAnimator(this, getScale(), scale, focalX, focalY));
        } else {
            // Immediate: setScale replaces the whole user matrix, dropping any earlier pan, and
            // the result is then clamped.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            updateMatrix();
        }
    }
    
	public final void fitToView() {
		if (fitToScreen) {
			// Refitting rebuilds baseMatrix and so also resets the user's zoom and pan.
			updateBaseMatrix(imageView.getDrawable());
		} else {
			suppMatrix.reset();
			suppMatrix.postRotate(0);
			updateMatrix();
			imageView.setImageMatrix(getDrawMatrix());
			translateToBounds();
		}
	}
	
	public final void updateBaseMatrix(Drawable d) {
		// With no drawable, both matrices keep their current values.
		if (d == null)
			return;

		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		
		final int drawableWidth = d.getIntrinsicWidth();
		final int drawableHeight = d.getIntrinsicHeight();
		
		baseMatrix.reset();

		final float widthScale = viewWidth / drawableWidth;
		final float heightScale = viewHeight / drawableHeight;

		if (scaleType == ImageView.ScaleType.CENTER) {
			baseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
		} else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - (drawableWidth * scale)) / 2F, (viewHeight - (drawableHeight * scale)) / 2F);
		} else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - (drawableWidth * scale)) / 2F, (viewHeight - (drawableHeight * scale)) / 2F);
		} else {
			RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);

			if ((int) 0 % 180 != 0)
				mTempSrc = new RectF(0, 0, drawableHeight, drawableWidth);

			switch (scaleType) {
				case FIT_CENTER:
					// CENTER scales by the smaller ratio and centres the result. For example, a
					// 2000 x 1000 drawable in a 1000 x 800 view scales by 0.5 to 1000 x 500, with
					// 150 px above and below.
					baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.CENTER);
					break;
				case FIT_START:
					baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.START);
					break;
				case FIT_END:
					baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.END);
					break;
				case FIT_XY:
					baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
					break;
				default:
					break;
			}
		}

		// The user matrix is reset so that every new fit starts at scale 1 with no offset.
		suppMatrix.reset();
		suppMatrix.postRotate(0);
		updateMatrix();
		imageView.setImageMatrix(getDrawMatrix());
		translateToBounds();
	}
	
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of the view's bounds refits; a layout pass with the same bounds keeps the
        // user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(imageView.getDrawable());
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        boolean handled = false;
        
        // With no drawable nothing is consumed, so the view's own touch handling runs.
        if (fitToScreen && ((ImageView) view).getDrawable() != null) {
            // The raw action is compared, so secondary-pointer actions fall to the default branch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // First, disable the Parent from intercepting the touch events
                    final ViewParent parent = view.getParent();
                    // TouchGestureHandler may let the parent back in later when the image reaches
                    // an edge.
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                    
                    // If we're flinging, and the user presses down, cancel fling
                    if (flingRunnable != null) {
                        ((OverScroller) flingRunnable.scroller).forceFinished(true);
                        // After the scroller is forced to finish, the reference is dropped; the
                        // next fling creates a fresh runnable.
                        flingRunnable = null;
                    }
                    break;
                    
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release, a scale below 1 animates back to 1, pivoting on the centre of
                    // the displayed image after clamping.
                    if (getScale() < minScale) {
	                    translateToBounds();
	                    
	                    final Matrix matrix = getDrawMatrix();
	                    final Drawable drawable = imageView.getDrawable();
	                    RectF rect = null;
	                    
	                    if (drawable != null) {
	                        float width = drawable.getIntrinsicWidth();
	                        float height = drawable.getIntrinsicHeight();
	                        rect = displayRect;
	                        rect.set(0, 0, width, height);
	                        matrix.mapRect(rect);
	                    }
	                    
                        if (rect == null) {
                            handled = false;
                        } else {
                            view.post(new ZoomAnimator(ImageMatrixController.this, getScale(), minScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
	                } else if (getScale() > maxScale) {
	                    translateToBounds();
	                    
	                    final Matrix matrix = getDrawMatrix();
	                    final Drawable drawable = imageView.getDrawable();
	                    RectF rect = null;
	                    
	                    if (drawable != null) {
	                        float width = drawable.getIntrinsicWidth();
	                        float height = drawable.getIntrinsicHeight();
	                        rect = displayRect;
	                        rect.set(0, 0, width, height);
	                        matrix.mapRect(rect);
	                    }
	                    
                        if (rect == null) {
                            handled = false;
                        } else {
                            view.post(new ZoomAnimator(ImageMatrixController.this, getScale(), maxScale, rect.centerX(), rect.centerY()));
                            handled = true;
                        }
	                }
                    
                    break;
                default:
                    break;
            }
            
            // Try the TouchGestureHandler
            if (gestureHandler != null) {
            	final TouchGestureHandler handler = gestureHandler;
            	final ScaleGestureDetector scaleDetector = handler.scaleDetector;
                boolean wasDraggingOld = handler.isDragging;
                // Snapshots taken before the event so that the idle check can tell whether
                // anything was in progress before or after it.
                boolean wasScalingOld = scaleDetector.isInProgress();

                try {
                	// The scale detector sees the event first, so its in-progress state is current
                	// when the handler decides whether to pan. An IllegalArgumentException from
                	// either, such as from a pointer-index lookup, is swallowed and the event
                	// still counts as handled.
                	scaleDetector.onTouchEvent(ev);
                	handler.onTouchEvent(ev);
                }
                catch (IllegalArgumentException e) { }

                boolean wasScaling = !wasScalingOld && !scaleDetector.isInProgress();
                boolean wasDragging = !wasDraggingOld && !handler.isDragging;

                // For example, once a drag has begun this stays false until the event after the
                // next ACTION_DOWN, because isDragging is reset only there.
                isTouchIdle = wasScaling && wasDragging;
                
                // We reached here, so we consumed the touch
                handled = true;
            }
            
            // The GestureDetector also sees every event, for taps, double taps and long presses.
            if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
                handled = true;
            }
            
            return handled;
        }
        
        return false;
    }
}
