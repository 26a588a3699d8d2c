package com.weldevex.imagesync.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import deferred.ReturnDelayedTask;

import ui.listeners.LayoutListener;
import ui.listeners.ScrollTouchListener;

import com.weldevex.imagesync.R;

import scrolling.Callbacks;

import gallery.AlbumThumbTouchListener;
import gallery.ScrollToBottomListener;

import com.weldevex.imagesync.eventlistener.OnOverScrollRefreshListener;

/**
 * Scroll view that tracks pull-down overscroll past the top, showing a status text above the
 * content once setOnOverScrollRefreshListener has wrapped it in a FrameLayout.
 */
public class OverScrollableScrollView extends ScrollView {
    public final int overScrollThreshold;
    public int overScrollState = 0;
    public int viewHeight;
    public int childViewHeight;
    public final Context context;
    public TextView overScrollText;
    public boolean overScrollEnabled = false;
    public boolean touchDown = true;
    public boolean refreshEnabled = true;
    public FrameLayout scrollContainer;
    public int scrollOffset;
    public ScrollToBottomListener scrollToBottomListener;
    public int scrollBottomMargin = 0;
    public final ReturnDelayedTask scrollHelper;

    public OverScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Threshold is one sixth of the screen height, e.g. 2400 px tall gives 2400 / 3 / 2 = 400
        // px of pull before the refresh states apply.
        overScrollThreshold = metrics.heightPixels / 3 / 2;

        setOverScrollMode(OVER_SCROLL_ALWAYS);
        // Overscroll must stay allowed at the top, or overScrollBy never sees negative scrollY
        // values.
        scrollHelper = new ReturnDelayedTask(this, 15);

        setOnTouchListener(new ScrollTouchListener(this, 1));

        scrollToBottomListener = new Callbacks();

        ViewTreeObserver vto = getViewTreeObserver();
        // The layout listener is only registered while the observer is alive; a dead observer
        // would throw on add.
        if (vto.isAlive())
            vto.addOnGlobalLayoutListener(new LayoutListener(this, 1));
    }

    public int getScrollableHeight() {
        // Clamped at zero so content shorter than the view reports no scrollable height rather
        // than a negative one.
        return Math.max(0, childViewHeight - viewHeight);
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }

    public void setChildViewHeight(int height) {
        childViewHeight = height;
    }

    public void setAlbumThumbTouchEventListener(AlbumThumbTouchListener albumThumbTouchListener) {}

    public void setOnOverScrollRefreshListener(OnOverScrollRefreshListener listener) {
        // Only the first call rewraps the view; later calls do nothing, and the listener argument
        // is never stored.
        if (!overScrollEnabled) {
            Log.d("OverScrollableScroll...", "enabling over scrollable view.");
            // Replace the scroll view with a new FrameLayout
            ViewGroup originalParent = (ViewGroup) getParent();
            // With no parent yet there is nothing to swap into, so overScrollEnabled stays false
            // and a later call can try again.
            if (originalParent != null) {
                // Save the position of the original scroll view
                int indexInParent = originalParent.indexOfChild(this);
                // Remove the scroll view from its parent
                originalParent.removeView(this);
                // Create the TextView
                overScrollText = new TextView(context);
                overScrollText.setVisibility(View.GONE);
                // onLayout only hides the text once it exists.
                overScrollText.setId(1);
                // Convert DP to pixels
                int textHeightInPixels = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
                // Set layout parameters and styling for the TextView
                overScrollText.setGravity(Gravity.CENTER);
                overScrollText.setTextColor(ContextCompat.getColor(context, R.color.status_text));
                // Set LayoutParams for TextView if required, like width and margins
                FrameLayout.LayoutParams scrollTextLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                scrollTextLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT; // or a specific width
                scrollTextLayoutParams.height = textHeightInPixels;
                overScrollText.setLayoutParams(scrollTextLayoutParams);
                // Create a new FrameLayout
                scrollContainer = new FrameLayout(context);
                // Set the layout params of the new FrameLayout to match the original scroll view
                scrollContainer.setLayoutParams(getLayoutParams());
                /// Add the TextView and the scroll view to the new FrameLayout
                scrollContainer.addView(overScrollText);
                // Added after the text so the scroll view is drawn above it, and the text shows
                // only where content has been pulled down.
                scrollContainer.addView(OverScrollableScrollView.this);
                // Add the new FrameLayout in place of the original scroll view
                originalParent.addView(scrollContainer, indexInParent);
                // Enable over-scrollable view
                overScrollEnabled = true;
                Log.d("OverScrollableScroll...", "over scrollable view was enabled.");
            }
        }
    }

    /**
     * Pull-down is damped to half speed and overScrollState is set from the new offset: 4 exactly
     * at the threshold, 3 at or past it, 2 partly pulled, 1 landing on zero, 0 otherwise.
     */
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean wasTouchEvent) {

        // if we are scrolling up, and we are currently over scrolled,
        // divide amount in half.
        if (deltaY < 0 && scrollY < 0)
            deltaY /= 2;
            // else if we are scrolling up, and we will be over scrolled,
            // divide amount in half as well.
        else if (deltaY < 0 && scrollY >= 0 && scrollY + deltaY < 0)
            deltaY /= 2;

        // Negative means pulled above the top; e.g. scrollY -100 with deltaY -40 halved to -20
        // gives -120.
        final int newOverScrollAmount = scrollY + deltaY;

        // set overscroll state
        // if we are at the exact overscroll threshold.
        if (scrollY == -overScrollThreshold)
            overScrollState = 4;

            // else if the new overscroll amount reaches the threshold.
        else if (newOverScrollAmount <= -overScrollThreshold)
            overScrollState = 3;

            // else if we are currently overscrolled, but less than the overscroll threshold.
        else if (scrollY < 0 && scrollY != -overScrollThreshold && newOverScrollAmount != 0)
            overScrollState = 2;

            // else, if the new overscroll amount goes to zero.
        else if (newOverScrollAmount == 0)
            overScrollState = 1;

            // else this isn't an over scroll.
        else overScrollState = 0;

        if (overScrollText != null) {
            if (refreshEnabled) {
                // A touch that reaches the threshold switches the text to the refreshing message.
                if (wasTouchEvent && (overScrollState == 3 || overScrollState == 4)) {
                    overScrollText.setVisibility(View.VISIBLE);
                    overScrollText.setText(getResources().getString(R.string.over_scrolled_refreshing));
                } else if (!wasTouchEvent || overScrollState != 2) {
                    if (overScrollState == 2 || overScrollState == 3 || overScrollState == 4)
                        overScrollText.setVisibility(View.VISIBLE);
                    else overScrollText.setVisibility(View.INVISIBLE);
                } else {
                    overScrollText.setText(getResources().getString(R.string.over_scrolled));
                    overScrollText.setVisibility(View.VISIBLE);
                }
            } else {
                overScrollText.setVisibility(View.INVISIBLE);
            }
        }
        if (!touchDown) {
            // Without a finger down the deltas are dropped, freezing the scroll position.
            return super.overScrollBy(0, 0, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollThreshold, wasTouchEvent);
        } else {
            // maxOverScrollY is replaced with the threshold, so the pull can never exceed one
            // sixth of the screen.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollThreshold, wasTouchEvent);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // Touch tracking restarts on each new press; scrollHelper ends it once the scroll stops.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touchDown = true;

        // Intercepted events are also routed to this view's own onTouchEvent so scroll and
        // overscroll state stay current while a child holds the gesture.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Hides the text on every layout pass once the wrapping has created overScrollText.
        if (overScrollText != null)
            overScrollText.setVisibility(INVISIBLE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Heights are captured when the window gains focus, after layout has given them real
            // values.
            setViewHeight(this.getHeight());
            setChildViewHeight(((View) getChildAt(0)).getHeight());
        }
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = (View) getChildAt(0);

        if (scrollToBottomListener != null && view != null) {
            // The bottom is counted as reached scrollBottomMargin pixels before the true end of
            // the content.
            if (this.getHeight() + t >= view.getHeight() - scrollBottomMargin) {
                // nothing happens when the bottom is reached
            }
        }
    }

    public void setScrollBottomMargin(int margin) {
        scrollBottomMargin = margin;
    }

    public void setOnScrollToBottomListener(ScrollToBottomListener listener) {
        scrollToBottomListener = listener;
    }
}
