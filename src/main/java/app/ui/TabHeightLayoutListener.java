/*
 * One-shot layout listener that sets the tab layout's height to the height of its first tab view
 * once layout has measured that view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.weldevex.imagesync.MainActivity;

public final class TabHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public TabHeightLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        MainActivity activity = this.activity;
        // Removed first so the layout pass triggered by setLayoutParams does not call this again.
        activity.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.tabLayout.getTabAt(0) != null) {
            // Reads the first child of the first child, which needs at least one tab to exist.
            View view = ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(0);
            ViewGroup.LayoutParams params = activity.tabLayout.getLayoutParams();
            params.height = view.getHeight();
            activity.tabLayout.setLayoutParams(params);
        }
    }
}
