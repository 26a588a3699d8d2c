/*
 * Picks a CameraImagesFragment tab by kind and moves the indicator to that tab's x position once
 * layout has run. It then unregisters itself, so it fires once per registration. Kinds 0 and 3
 * both use the not-transferred tab, 1 and 4 the already-transferred tab, and 2 or any other value
 * the all tab.
 */
package app.ui;

import android.view.ViewTreeObserver;

/** Slides the tab indicator once a tab's measured position is available. */
public final class PositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    public final CameraImagesFragment owner;

    public PositionLayoutListener(CameraImagesFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        final CameraImagesFragment fragment;
        // getX is read inside the layout callback because a view's position is not set until
        // layout has placed it.
        switch (kind) {
            case 0:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.notTransferredTab.getX());
                fragment.notTransferredTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 1:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.alreadyTransferredTab.getX());
                fragment.alreadyTransferredTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 2:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.allTab.getX());
                fragment.allTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 3:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.notTransferredTab.getX());
                fragment.notTransferredTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 4:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.alreadyTransferredTab.getX());
                fragment.alreadyTransferredTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            default:
                fragment = this.owner;
                fragment.animateTabIndicator(fragment.allTab.getX());
                // The default case also covers kind 5 and any unexpected value.
                fragment.allTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
