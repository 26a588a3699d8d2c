/*
 * Turns one-finger movement on the image into panning and, on release, into a fling. The owning
 * ImageMatrixController feeds every MotionEvent first to scaleDetector and then to onTouchEvent.
 * The handler reaches the controller back through zoomHost.target, moves its suppMatrix while a
 * drag lasts, and lets the parent view take over the gesture when the image sits at an edge.
 * lastX, lastY, isDragging and the pointer id and index carry state from one event to the next.
 * activePointerIndex is recomputed at the end of every call so that the next event reads the
 * tracked pointer.
 */
package gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.weldevex.imagesync.view.CustomImageView;

import app.ui.FlingScrollRunnable;
import deferred.ConnectionNavigator;

/**
 * Handles touch gestures including scaling, dragging, and fling.
 */
public final class TouchGestureHandler {
    
    /**
     * Receives pinch events through ZoomGestureListener; while it is in progress, drags do not
     * translate the image.
     */
    public final ScaleGestureDetector scaleDetector;
    public final ConnectionNavigator zoomHost;
    
    /**
     * Position of the tracked pointer at the last applied step. Before the slop is passed they
     * stay at the ACTION_DOWN point, so the measured distance is the total movement since touch
     * down.
     */
    public float lastX, lastY;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of activePointerId in the latest event, set at the end of onTouchEvent. Every
     * coordinate read goes through it and falls back to the first pointer when the index is not
     * valid for the event.
     */
    public int activePointerIndex = 0;
    public boolean isDragging;
    
    /**
     * Platform touch slop and minimum fling velocity in pixels, scaled for screen density by
     * ViewConfiguration.
     */
    public final float touchSlop;
    public final float minFlingVelocity;
    /**
     * Created on ACTION_DOWN, then recycled and nulled on ACTION_UP and ACTION_CANCEL; moves are
     * added only while dragging.
     */
    public VelocityTracker velocityTracker;
    
    public TouchGestureHandler(Context context, ConnectionNavigator host) {
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
        final ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
        this.zoomHost = host;
    }
    
    public void onTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits so that secondary-pointer releases match
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                // activePointerIndex still comes from the previous event here. If it does not
                // resolve in this event, getX throws and the catch reads the first pointer, which
                // on ACTION_DOWN is the only one.
                try {
                    lastX = event.getX(activePointerIndex);
                } catch (Exception e) {
                    lastX = event.getX();
                }
                try {
                    lastY = event.getY(activePointerIndex);
                } catch (Exception e) {
                    lastY = event.getY();
                }
                isDragging = false;
                break;
                
            case MotionEvent.ACTION_MOVE:
                float x;
                try {
                    x = event.getX(activePointerIndex);
                } catch (Exception e) {
                    x = event.getX();
                }
                
                float y;
                try {
                    y = event.getY(activePointerIndex);
                } catch (Exception e) {
                    y = event.getY();
                }
                
                // Deltas are measured from the last applied position, so they keep growing until
                // dragging starts.
                final float dx = x - lastX;
                final float dy = y - lastY;
                
                if (!isDragging) {
                    // Dragging starts once the straight-line distance reaches touchSlop; for
                    // example, dx 6 and dy 8 give 10 px, which counts as a drag if the slop is 10
                    // or less. The flag then stays true until the next ACTION_DOWN.
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                
                if (isDragging) {
                    // zoomHost.target must be an ImageMatrixController, or the cast throws.
                    ImageMatrixController controller = (ImageMatrixController) zoomHost.target;
                    TouchGestureHandler handler = controller.gestureHandler;
                    
                    if (!handler.scaleDetector.isInProgress()) {
                        final Matrix m = controller.suppMatrix;
                        // The drag goes into the user matrix; updateMatrix then clamps it to the
                        // view bounds and pushes it to the image view.
                        m.postTranslate(dx, dy);
                        controller.updateMatrix();
                        
                        ViewParent parent = controller.imageView.getParent();
                        // isTouchIdle was computed after the previous event, so this reads the
                        // idle state as of that event.
                        if (controller.isEdgeInterceptEnabled && !handler.scaleDetector.isInProgress() && !controller.isTouchIdle) {
                            // Scroll edge: 2 = both edges, 0 = left edge, 1 = right edge
                            final int edge = controller.scrollEdge;
                            final boolean xMoveRight = dx >= 1f;
                            final boolean xMoveLeft = dx <= -1f;
                            // The parent may intercept only when the image cannot move further in
                            // the finger's direction: both edges in view (2), left edge reached
                            // with the finger moving right by at least 1 px (0), or right edge
                            // reached with the finger moving left (1). This lets a surrounding
                            // pager take the swipe; in other cases the parent keeps what it was
                            // told earlier.
                            if (edge == 2 ||
                                    (edge == 0 && xMoveRight) ||
                                    (edge == 1 && xMoveLeft)) {
                                if (parent != null)
                                    parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else {
                            // When edge hand-over is off, while scaling, or when the touch was
                            // idle, the parent is kept from stealing the gesture.
                            if (parent != null)
                                parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    
                    // The last position advances only while dragging, so each applied delta covers
                    // one move step.
                    lastX = x;
                    lastY = y;
                    
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
                
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
                
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isDragging) {
                    if (velocityTracker != null) {
                        try {
                            lastX = event.getX(activePointerIndex);
                        } catch (Exception e) {
                            lastX = event.getX();
                        }
                        try {
                            lastY = event.getY(activePointerIndex);
                        } catch (Exception e) {
                            lastY = event.getY();
                        }
                        
                        velocityTracker.addMovement(event);
                        // The unit argument of 1000 ms gives velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        
                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();
                        
                        // A fling needs either axis to reach the platform minimum; slower releases
                        // simply end the drag.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            ImageMatrixController controller = (ImageMatrixController) zoomHost.target;
                            CustomImageView imageView = controller.imageView;
                            // A new FlingScrollRunnable replaces any earlier one on the
                            // controller, whose ACTION_DOWN handling stops it through this field.
                            controller.flingRunnable = new FlingScrollRunnable(controller, imageView.getContext());
                            FlingScrollRunnable flingRunnable = controller.flingRunnable;
                            int startX = 0, maxX = 0, minX = 0;
                            int startY = 0, maxY = 0, minY = 0;
                            
                            final int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            final int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
                            
                            // Negated because the scroller works in scroll offsets (minus the
                            // image's left and top), which grow as the finger moves left or up.
                            final int velocityX = (int) -vX;
                            final int velocityY = (int) -vY;
                            
                            // Clamping first keeps the mapped rect below inside the allowed range.
                            controller.translateToBounds();
                            
                            final Matrix m = controller.getDrawMatrix();
                            RectF rect = controller.displayRect;
                            
                            Drawable drawable = imageView.getDrawable();
                            if (drawable != null) {
                                rect.set(0f, 0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                m.mapRect(rect);
                            } else {
                                rect = null;
                            }
                            
                            if (rect != null) {
                                // Offsets run from 0, with the image's left edge at the view's
                                // left, to how far the image overhangs. For example, an image
                                // mapped 2000 px wide with left at -500 in a 1000 px view starts
                                // at 500 with a range of 0 to 1000. An image no wider than the
                                // view gets a zero-width range and cannot move on that axis.
                                startX = Math.round(-rect.left);
                                
                                if (viewWidth < rect.width()) {
                                    minX = 0;
                                    maxX = Math.round(rect.width() - viewWidth);
                                } else {
                                    minX = maxX = startX;
                                }
                                
                                startY = Math.round(-rect.top);
                                
                                if (viewHeight < rect.height()) {
                                    minY = 0;
                                    maxY = Math.round(rect.height() - viewHeight);
                                } else {
                                    minY = maxY = startY;
                                }
                                
                                // The runnable's last position is seeded with the start, so its
                                // first step measures movement from here.
                                flingRunnable.lastX = startX;
                                flingRunnable.lastY = startY;
                                
                                // The fling is skipped only when both offsets already sit at their
                                // maxima.
                                if (startX != maxX || startY != maxY) {
                                    ((OverScroller) flingRunnable.scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            
                            // Posted whenever the velocity check passes, including when no fling
                            // was started or there is no drawable.
                            imageView.post(controller.flingRunnable);
                        }
                    }
                }
                
                // Recycled on every ACTION_UP, whether or not a drag happened.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
                
            case MotionEvent.ACTION_POINTER_UP:
                // Index of the pointer leaving, taken from the action's index bits.
                int idx = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pid = event.getPointerId(idx);
                if (pid == activePointerId) {
                    // If the tracked pointer lifts, tracking moves to a remaining one (index 1
                    // when the first lifts, otherwise 0). The last position is reset to that
                    // pointer so the next delta does not jump between fingers.
                    final int newIdx = (idx == 0 ? 1 : 0);
                    activePointerId = event.getPointerId(newIdx);
                    lastX = event.getX(newIdx);
                    lastY = event.getY(newIdx);
                }
                break;
        }
        
        // Runs after every event. findPointerIndex gives -1 for an id not in the event, which
        // makes the next coordinate read throw and fall back to the first pointer; with no tracked
        // pointer, id 0 is looked up instead.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
    }
}
