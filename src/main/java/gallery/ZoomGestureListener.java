/*
 * Forwards pinch gestures to the owner's zoomHost, passing each step's scale factor and the
 * gesture's focus point.
 */
package gallery;

import android.view.ScaleGestureDetector;

public final class ZoomGestureListener
  implements ScaleGestureDetector.OnScaleGestureListener
{
  public final TouchGestureHandler owner;
  
  public ZoomGestureListener(TouchGestureHandler paramCameraHelper)
  {
    owner = paramCameraHelper;
  }
  
  @Override
  public final boolean onScale(ScaleGestureDetector paramScaleGestureDetector)
  {
    float f1 = paramScaleGestureDetector.getScaleFactor();
    // A NaN or infinite factor, as division by a zero previous span would give, is dropped and
    // false is returned. When onScale returns false, ScaleGestureDetector keeps its previous span,
    // so the next factor is measured from the last accepted step.
    if ((!Float.isNaN(f1)) && (!Float.isInfinite(f1)))
    {
      owner.zoomHost.scale(f1, paramScaleGestureDetector.getFocusX(), paramScaleGestureDetector.getFocusY());
      return true;
    }
    return false;
  }
  
  @Override
  public final boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector)
  {
    // Returning true accepts every gesture, so onScale calls follow.
    return true;
  }
  
  @Override
  public final void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector) {}
}
