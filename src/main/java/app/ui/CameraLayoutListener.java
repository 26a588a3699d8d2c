/*
 * One-shot global layout listener that shifts and rotates an anchor view over the live view image.
 * It acts only for the vertical live view in a landscape layout or the horizontal live view in a
 * portrait layout.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.weldevex.imagesync.ShootingActivity;

/**
 * Positions an overlay view once the live view has been laid out.
 */
public final class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final float offset;
    public final ImageView image;
    public final ShootingActivity activity;
    public final View anchor;
    public final int marginResId;

   public CameraLayoutListener(ShootingActivity activity, ImageView image, int margin, View anchor, float offset) {
       this.activity = activity;
       this.image = image;
       this.marginResId = margin;
       this.anchor = anchor;
       this.offset = offset;
   }

    @Override
    public final void onGlobalLayout() {
        if ((this.image.equals(this.activity.liveViewVertical) && this.activity.isLandscapeLayout()) ||
                (this.image.equals(this.activity.liveViewHorizontal) && !this.activity.isLandscapeLayout())) {
            // Moves the anchor up by the margin dimension and back down by half its own height; a
            // 40 px margin and a 30 px tall anchor give -40 + 15 = -25 px.
            this.anchor
                    .setTranslationY((-this.activity.getResources().getDimensionPixelSize(this.marginResId)) +
                            (this.anchor.getHeight() / 2));
            ShootingActivity.rotateView(this.anchor, this.anchor.getWidth(), this.anchor.getHeight(), this.offset);
        }
        // The listener is removed on every callback, whether or not the anchor moved, so it runs
        // once after sizes are known.
        this.anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
