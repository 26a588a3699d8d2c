/*
 * Shows two centred white text lines stacked vertically, a smaller outline line taken from a
 * string resource above a larger detail line. Every constructor runs the same setup, which styles
 * both views and adds them in that order.
 */
package com.weldevex.imagesync.view.shooting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldevex.imagesync.R;

public class CaptureProgressView extends LinearLayout {

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context here.
     */
    private final TextView OUTLINE = new TextView(getContext());
    private final TextView DETAIL = new TextView(getContext());

    public CaptureProgressView(Context context) {
        super(context);
        init();
    }

    public CaptureProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptureProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        OUTLINE.setTextColor(Color.WHITE);
        DETAIL.setTextColor(Color.WHITE);
        // The dimensions are read in pixels, so the px unit keeps them from being scaled a second
        // time.
        OUTLINE.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_text_size));
        DETAIL.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.big_text_size));
        OUTLINE.setGravity(Gravity.CENTER);
        DETAIL.setGravity(Gravity.CENTER);
        addView(OUTLINE);
        addView(DETAIL);
    }

    /**
     * The message is a string resource id, and the color stays on the outline for later calls that
     * pass no color.
     */
    public void setOutline(int message, int color) {
        OUTLINE.setText(message);
        OUTLINE.setTextColor(color);
    }
    public void setOutline(int message) {
        OUTLINE.setText(message);
    }

    public void setDetail(String message) {
        DETAIL.setText(message);
    }
    public void setSelfTimerDetail(String second) {
        DETAIL.setText(second);
        // This size stays on the detail line for later setDetail calls, which do not reset it.
        DETAIL.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.timelapse_interval_picker_width));
    }

    public void clearDetail() {
        setDetail("");
    }
}
