/*
 * Shows a horizontal row of setting values, icons or text, which the user scrolls to put one value
 * under the screen centre. Building the list adds child views to an inner container, then two
 * chained layout passes pad the row so the end items can reach the centre, jump to the current
 * value and compute each item's right boundary. Scroll changes make the item under the centre the
 * only enabled child. After a touch is released, a task polls the scroll offset until it stops,
 * then snaps to the centred item and reports its index to the registered position listener.
 */
package com.weldevex.imagesync.view.shooting;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.container.SettingValueImageContainer;
import com.weldevex.imagesync.view.shooting.container.SettingValueStringContainer;
import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import java.util.List;

public class SettingValueListView extends HorizontalScrollView {

    private static final int INDEX_UNKNOWN = -1;

    /**
     * Screen width in pixels, read once when the view is created; half of it is the distance from
     * the scroll offset to the screen centre.
     */
    private final int windowWidthPx = getResources().getDisplayMetrics().widthPixels;

    private Context context;
    private ScrollViewListener scrollViewListener;
    private OnScrollStoppedListener onScrollStoppedListener;
    private Runnable scrollerTask;
    /**
     * Scroll offset seen at the previous poll, compared with the current one to detect a stop.
     */
    private int initialPosition;
    /**
     * Index of the value to centre once layout finishes; scrollTo updates it.
     */
    private int valueListPosition;
    /**
     * Cumulative right edges, in container coordinates, of each item plus its divider; all zeros
     * until the second layout pass fills them.
     */
    private int[] boundaries;

    private OnStoppedListPositionListener onStoppedListPositionListener;

    /**
     * Milliseconds between scroll offset polls.
     */
    private static final int CHECK_INTERVAL = 50;
    private LinearLayout elementContainerLayout;

    public SettingValueListView(Context context) {
        super(context);
        init(context);
    }

    public SettingValueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false); //Disabled displaying scrollbar
        LayoutInflater.from(context).inflate(R.layout.setting_value_list_view, this); //Inflate the layout that shows the settings horizontally in a row
        elementContainerLayout = (LinearLayout) findViewById(R.id.element_container_layout); //Obtain the LinearLayout holding the setting elements
        scrollerTask = new Runnable() {

            // Runs every CHECK_INTERVAL ms while the offset keeps changing; two equal readings one
            // interval apart count as a stop, and no further poll is posted after that.
            public void run() {
                int newPosition = getScrollX();
                if (initialPosition == newPosition) { //if scroll is stopped
                    if (onScrollStoppedListener != null) { //notify listener
                        onScrollStoppedListener.onScrollStopped();
                    }
                } else {
                    initialPosition = getScrollX(); //remember current position
                    SettingValueListView.this.postDelayed(scrollerTask, CHECK_INTERVAL); //check again after interval
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) { //if touch is released, start watching the scroll
                    startScrollerTask();
                }
                // Returning false lets the scroll view still handle the touch itself, so scrolling
                // and flinging continue.
                return false;
            }
        });

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy); //notify listener
        }
    }

    private void startScrollerTask() { //Notify listener when scroll is stopped
        // Records the offset at release; if a fling keeps moving it, the task keeps rescheduling
        // until the row settles.
        initialPosition = getScrollX();
        SettingValueListView.this.postDelayed(scrollerTask, CHECK_INTERVAL);
    }

    public void makeValueList(SettingValueImageContainer settingValueImageContainer) { //Extract icons from the list, inflate them and display them
        List<Integer> resourceIdList = settingValueImageContainer.getIconResourceIdList();
        for (int resourceId : resourceIdList) {
            ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.setting_value_icon_view, elementContainerLayout, false);
            imageView.setImageResource(resourceId);
            elementContainerLayout.addView(imageView);
        }
        // Values are added in container order, so child index i matches list index i in the index
        // reported to the position listener.
        innerMakeValueList(resourceIdList.size(), settingValueImageContainer.getCurrentPosition());
    }

    public void makeValueList(SettingValueStringContainer settingValueStringContainer) { //Equivalent idea with above
        for (String resourceId : settingValueStringContainer.getSettingValueResourceIdList()) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.setting_value_text_view, elementContainerLayout, false);
            textView.setText(resourceId);
            // The text color comes from a state list, so the enabled child, the centred one, can
            // be drawn differently from the rest.
            textView.setTextColor(getResources().getColorStateList(R.color.selector_capture_parameter_text_color));
            elementContainerLayout.addView(textView);
        }
        innerMakeValueList(settingValueStringContainer.getSettingValueResourceIdList().size(), settingValueStringContainer.getCurrentPosition());
    }

    private void innerMakeValueList(final int valueListSize, final int initialValueListPosition) {
        // Allocated now so that scroll callbacks arriving before the layout passes read zeros
        // instead of null.
        boundaries = new int[valueListSize];
        valueListPosition = initialValueListPosition;
        ViewTreeObserver elementContainerObserver = elementContainerLayout.getViewTreeObserver();
        if (elementContainerObserver.isAlive()) {
            // Child widths are only known after layout, so the padding waits for the container's
            // first global layout.
            elementContainerObserver.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Each listener removes itself so it runs once; below Jelly Bean only the
                        // older removal method is available.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            elementContainerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this); //Unregister listener if it is old version
                        } else {
                            elementContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); //Unregister listener if it is new version
                        }
                        // Example: with a 1080 px screen and a 120 px first item, the left padding
                        // is 540 - 60 = 480, so scroll offset 0 centres that item.
                        int leftPadding = (windowWidthPx / 2) - (elementContainerLayout.getChildAt(0).getWidth() / 2); //Lets the first item reach the center
                        int rightPadding = (windowWidthPx / 2) - (elementContainerLayout.getChildAt(elementContainerLayout.getChildCount() - 1).getWidth() / 2); //Lets the last item reach the center
                        elementContainerLayout.setPadding(leftPadding, 0, rightPadding, 0); //Blank space around items
                        ViewTreeObserver scrollViewObserver = getViewTreeObserver();
                        if (scrollViewObserver.isAlive()) {
                            // Changing the padding triggers another layout, and child X positions
                            // include the padding only after that pass, so centring and boundary
                            // computation wait for the scroll view's next global layout.
                            scrollViewObserver.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        } else {
                                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }
                                        // Falls back to the initial index if the stored one no
                                        // longer fits the list size.
                                        if (valueListPosition >= valueListSize) {
                                            valueListPosition = initialValueListPosition;
                                        }
                                        scrollTo(valueListPosition, elementContainerLayout); //Centers the item at the current position
                                        updateSettingValueAlpha(elementContainerLayout, valueListPosition);
                                        // Example: a first item at x 480 with width 120 and a 2 px
                                        // divider gives 602; a next item of width 100 gives 704.
                                        boundaries = makeSettingBoundaries(elementContainerLayout);
                                    }
                                });
                        }
                    }
                });

            setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(int x, int y, int oldX, int oldY) {
                    int current = getScrollX(); //Current scroll offset
                    for (int i = 0; i < elementContainerLayout.getChildCount(); i++) { //enable the element under the center
                        // The screen centre sits at offset plus half the window width, so this
                        // picks the first item whose right boundary lies beyond the centre; with a
                        // 1080 px screen and boundaries 602 and 704, offset 0 gives 0 < 62 and
                        // item 0, while offset 100 fails 100 < 62 but passes 100 < 164 and gives
                        // item 1.
                        if (current < boundaries[i] - (windowWidthPx / 2)) {
                            updateSettingValueAlpha(elementContainerLayout, i);
                            break;
                        }
                    }
                }
            });

            setOnScrollStoppedListener(new OnScrollStoppedListener() {
                @Override
                public void onScrollStopped() {
                    int current = getScrollX();
                    int index = 0;
                    // If the offset is past every boundary, index ends equal to the child count
                    // and no snap is made.
                    for (; index < elementContainerLayout.getChildCount(); index++) {
                        if (current < boundaries[index] - (windowWidthPx / 2)) {
                            smoothScrollTo(index, elementContainerLayout); //Snap to the item under the center
                            break;
                        }
                    }
                    // Called each time scrolling stops, with the chosen index and an empty
                    // callback.
                    onStoppedListPositionListener.onStopped(index, () -> {});
                }
            });
        }
    }

    /**
     * Internal hook for raw scroll changes, forwarded from onScrollChanged.
     */
    private interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    private interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    private void setOnScrollStoppedListener(OnScrollStoppedListener onScrollStoppedListener) {
        this.onScrollStoppedListener = onScrollStoppedListener;
    }

    public void setOnStoppedListPositionListener(OnStoppedListPositionListener onStoppedListPositionListener) {
        this.onStoppedListPositionListener = onStoppedListPositionListener;
    }

    private void smoothScrollTo(int position, LinearLayout elementContainerLayout) { //Smoothly center the element at position
        smoothScrollTo(getXOf(position, elementContainerLayout), 0);
    }

    /**
     * Jumps without animation; an index with no child is ignored and leaves valueListPosition
     * unchanged.
     */
    public void scrollTo(int position, LinearLayout elementContainerLayout) {
        if (elementContainerLayout.getChildAt(position) == null) {
            return;
        }

        valueListPosition = position;
        scrollTo(getXOf(position, elementContainerLayout), 0);
    }

    private int getXOf(int position, LinearLayout elementContainerLayout) {
        View childAt = elementContainerLayout.getChildAt(position);
        int windowWidthPx = getResources().getDisplayMetrics().widthPixels;
        // Offset that puts the child's centre at the screen centre: child x 700 and width 100 on a
        // 1080 px screen give 700 - (540 - 50) = 210.
        return (int) childAt.getX() - ((windowWidthPx / 2) - (childAt.getWidth() / 2));
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // When the view is disabled the superclass is not called, so touch drags and overscroll do
        // not move the row.
        return isEnabled() && super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private void updateSettingValueAlpha(LinearLayout container, int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childAt = container.getChildAt(i);
            // Only the child at position is enabled; an out-of-range position disables every
            // child.
            childAt.setEnabled(position == i);
        }
    }

    /**
     * Boundaries start from the first child's laid-out X, which includes the left padding, then
     * add each width plus one divider per item.
     */
    private int[] makeSettingBoundaries(LinearLayout elementContainerLayout) {
        int settingSize = elementContainerLayout.getChildCount();
        int[] settingBoundaries = new int[settingSize];
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.divider_width);
        for (int i = 0; i < settingSize; i++) {
            View viewAt = elementContainerLayout.getChildAt(i);
            if (i == 0) {
                settingBoundaries[i] = (int) viewAt.getX() + viewAt.getWidth() + dividerWidth;
            } else {
                settingBoundaries[i] = settingBoundaries[i - 1] + viewAt.getWidth() + dividerWidth;
            }
        }
        return settingBoundaries;
    }

    public LinearLayout getElementContainerLayout() {
        return elementContainerLayout;
    }
}
