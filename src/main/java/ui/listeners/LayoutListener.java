/*
 * One-shot global layout callback with two modes. Kind 0 runs after PaddingLayoutListener has
 * padded a SettingSelector: it clamps the selected index, selects and enables only that item, and
 * records the right edge of each item. Any other kind records an OverScrollableScrollView's own
 * height and its child's height, then watches the child for later layout changes.
 */
package ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.OverScrollableScrollView;

import gallery.ChildHeightLayoutListener;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object target;
    public final int kind;

    public LayoutListener(Object padding, int kind) {
        this.kind = kind;
        this.target = padding;
    }
    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                PaddingLayoutListener pll = (PaddingLayoutListener) target;
                SettingSelector selector = (SettingSelector) pll.target;
                // Removed first so this setup runs on a single layout pass.
                selector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // An index at or above pll.centerX is replaced by pll.centerY, e.g. centerX 5 and
                // centerY 0 turn index 7 into 0.
                if (selector.selectedIndex >= pll.centerX) {
                    selector.selectedIndex = pll.centerY;
                }
                selector.selectItem(selector.selectedIndex, selector.itemContainer);

                ViewGroup vg = selector.itemContainer;
                int index = selector.selectedIndex;
                // Only the selected child stays enabled.
                for (int i = 0; i < vg.getChildCount(); i++) {
                    vg.getChildAt(i).setEnabled(index == i);
                }
                ViewGroup layout = selector.itemContainer;
                int count = layout.getChildCount();
                // right edge of each child, including the divider after it
                int[] offset = new int[count];
                int maxX = selector.getResources().getDimensionPixelSize(R.dimen.divider_width);
                // Offsets accumulate, e.g. a first child at x 40, widths 100 and 120 and a 2 px
                // divider give 142 and 264.
                for (int i = 0; i < count; i++) {
                    View v = layout.getChildAt(i);
                    if (0 == i) {
                        offset[i] = (int)v.getX() + v.getWidth() + maxX;
                    } else {
                        offset[i] = offset[i - 1] + v.getWidth() + maxX;
                    }
                }
                selector.childOffsets = offset;
                break;
            default:
                OverScrollableScrollView sv = (OverScrollableScrollView)target;
                sv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sv.setViewHeight(sv.getHeight());
                // The scroll view must already have a child at index 0.
                sv.setChildViewHeight(sv.getChildAt(0).getHeight());
                View contentView = sv.getChildAt(0);
                ViewTreeObserver vto = contentView.getViewTreeObserver();
                // A dead observer cannot take listeners, so the child watcher is added only while
                // it is alive.
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ChildHeightLayoutListener(sv, contentView));
                }
                break;
        }
    }
}
