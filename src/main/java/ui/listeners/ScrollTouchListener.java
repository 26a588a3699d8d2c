/*
 * Touch hook that, when the finger lifts, records the current scroll position of a SettingSelector
 * (kind 0) or an OverScrollableScrollView (any other kind) and posts that view's stop-check
 * runnable 50 ms later. It always returns false, so the touch still reaches the view's own
 * handling.
 */
package ui.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.weldevex.imagesync.view.OverScrollableScrollView;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final int kind;
    public final FrameLayout layout;

    public ScrollTouchListener(FrameLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                // getAction is compared without masking, so only a plain single-pointer ACTION_UP
                // matches.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    ((SettingSelector)layout).lastScrollX = ((SettingSelector) layout).getScrollX();
                    ((SettingSelector) layout).postDelayed(((SettingSelector) layout).scrollStopChecker, 50);
                }
                return false;
            default:
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    OverScrollableScrollView scroll = (OverScrollableScrollView)layout;
                    scroll.scrollOffset = scroll.getScrollY();
                    scroll.postDelayed(scroll.scrollHelper, 50);
                }
                return false;
        }
    }
}
