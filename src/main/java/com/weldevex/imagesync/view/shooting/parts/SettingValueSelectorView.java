package com.weldevex.imagesync.view.shooting.parts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ui.listeners.SettingSelector;

/**
 * The area under the parameter bar that shows the value selector of the item being changed. It
 * keeps one selector per item (shutter speed, aperture or zoom, ISO, exposure compensation, white
 * balance), each in its own frame; the item's click puts that frame in view.
 */
public class SettingValueSelectorView extends FrameLayout {
    public final FrameLayout numericSelector;
    public final FrameLayout icsSelector;
    public final FrameLayout imageSelector;
    public final FrameLayout booleanSelector;
    public final FrameLayout textSelector;

    private View leftSelector;
    private View centerLeftSelector;
    private View centerSelector;
    private View centerRightSelector;
    private View rightSelector;

    public SettingValueSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        numericSelector = new FrameLayout(context);
        icsSelector = new FrameLayout(context);
        imageSelector = new FrameLayout(context);
        booleanSelector = new FrameLayout(context);
        textSelector = new FrameLayout(context);
    }

    private static View put(FrameLayout frame, View selector) {
        frame.removeAllViews();
        if (selector != null) {
            frame.addView(selector);
        }
        return selector;
    }

    public final void setLeftSelector(View selector) {
        leftSelector = put(numericSelector, selector);
    }

    public final void setCenterLeftSelector(View selector) {
        centerLeftSelector = put(icsSelector, selector);
    }

    public final void setCenterSelector(View selector) {
        centerSelector = put(imageSelector, selector);
    }

    public final void setCenterRightSelector(View selector) {
        centerRightSelector = put(booleanSelector, selector);
    }

    public final void setRightSelector(View selector) {
        rightSelector = put(textSelector, selector);
    }

    public final View getLeftSelector() {
        return leftSelector;
    }

    public final View getCenterLeftSelector() {
        return centerLeftSelector;
    }

    public final View getCenterSelector() {
        return centerSelector;
    }

    public final View getCenterRightSelector() {
        return centerRightSelector;
    }

    public final View getRightSelector() {
        return rightSelector;
    }

    /** Moves the aperture/zoom seek bar to a value read from the camera. */
    public final void setCenterLeftSeekPosition(int position) {
        seekTo(centerLeftSelector, position);
    }

    /** Moves the exposure compensation seek bar to a value read from the camera. */
    public final void setCenterRightSeekPosition(int position) {
        seekTo(centerRightSelector, position);
    }

    private static void seekTo(View selector, int position) {
        if (selector instanceof com.weldevex.imagesync.view.shooting.SettingValueSeekBar) {
            android.widget.SeekBar bar = ((com.weldevex.imagesync.view.shooting.SettingValueSeekBar) selector).getSeekBar();
            if (bar != null && position >= 0) {
                bar.setProgress(position);
            }
        } else if (selector instanceof SettingSelector && position >= 0) {
            SettingSelector list = (SettingSelector) selector;
            list.setSelectedPosition(position, list.itemContainer);
        }
    }
}
