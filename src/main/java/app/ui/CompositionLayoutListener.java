/*
 * One-shot layout listener that sets the vertical translation of the composition value overlay
 * from the horizontal live view and activity widths, then removes itself.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

/**
 * Keeps the composition value overlay aligned with the horizontal live view.
 */
public final class CompositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int offset;
    public final ShootingActivity activity;

   public CompositionLayoutListener(ShootingActivity activity, int i) {
       this.activity = activity;
       this.offset = i;
   }

    @Override
    public final void onGlobalLayout() {
        // 0 is View.VISIBLE; nothing moves while the horizontal live view is hidden or gone.
        if (this.activity.liveViewHorizontal.getVisibility() == 0) {
            float dimensionPixelSize = (float) this.activity.getResources()
                    .getDimensionPixelSize(R.dimen.composition_adjustment_value_margin);
            float width = (float) (this.activity.liveViewHorizontal.getWidth() / 2);
            float width2 = (float) (this.activity.activityLayout.getWidth() / 2);
            float i = (float) (this.offset / 2);
            // The halves use integer division, so odd sizes round down. With a 600 px live view,
            // 800 px layout, 20 px margin and offset 40, 400 is not below 300 + 20 + 20 = 340, so
            // the overlay goes to 340. With a 640 px layout, 320 < 340, so it goes to 320 - 20 =
            // 300.
            if (width2 < dimensionPixelSize + width + i) {
                this.activity.compositionValueLayout.setTranslationY(width2 - i);
            } else {
                this.activity.compositionValueLayout.setTranslationY(width + dimensionPixelSize + i);
            }
        }
        this.activity.liveViewHorizontal
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
    }
}
