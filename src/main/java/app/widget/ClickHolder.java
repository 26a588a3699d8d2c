package app.widget;

import android.view.View;

/**
 * One button of a dialog whose buttons are added at run time: its label, an optional background
 * colour and its click listener.
 */
public final class ClickHolder {

    public final String title;
    public final Integer color;
    public final View.OnClickListener onClickListener;

    public ClickHolder(String title, Integer color, View.OnClickListener onClickListener) {
        this.title = title;
        this.color = color;
        this.onClickListener = onClickListener;
    }
}
