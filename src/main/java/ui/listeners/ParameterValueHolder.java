/*
 * Keeps the views of one capture parameter cell: a title text or an icon set at construction, and
 * a value slot in a FrameLayout that shows either an image or a text. setImageValue and
 * setTextValue each build a new view and replace whatever the container held. setEnabledState
 * forwards the enabled flag to each view created so far, and updateText changes the current text
 * view without rebuilding it.
 */
package ui.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.shooting.CaptureParameterView;

public final class ParameterValueHolder {
    /**
     * Null until setImageValue runs; each call replaces it with a new view.
     */
    public ImageView imageValue;
    public ImageView iconView;
    public TextView textValue;
    public TextView titleView;
    public final LinearLayout layout;

    public final FrameLayout container;
    public final Context context;
    public final CaptureParameterView view;

    /**
     * Title form: iconView stays null.
     */
    public ParameterValueHolder(CaptureParameterView captureParameterView,
                                Context context, TextView textView, FrameLayout frameLayout, LinearLayout linearLayout) {
        this.view = captureParameterView;
        this.context = context;
        this.titleView = textView;
        this.container = frameLayout;
        this.layout = linearLayout;
    }

    /**
     * Icon form: titleView stays null.
     */
    public ParameterValueHolder(CaptureParameterView captureParameterView,
                                Context context, ImageView imageView, FrameLayout frameLayout, LinearLayout linearLayout) {
        this.view = captureParameterView;
        this.context = context;
        this.iconView = imageView;
        this.container = frameLayout;
        this.layout = linearLayout;
    }
    public final void setImageValue(int resId) {
        imageValue = new ImageView(context);
        // Resource id 0 shows no image instead of loading a resource.
        if (0 == resId) {
            imageValue.setImageDrawable(null);
        } else {
            imageValue.setImageResource(resId);
        }
        imageValue.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.removeAllViewsInLayout();
        container.addView(imageValue);
        // Layout params exist only once addView has run, so the height is set afterwards; the
        // width keeps whatever addView assigned.
        ViewGroup.LayoutParams lp = imageValue.getLayoutParams();
        lp.height = view.getResources().getDimensionPixelSize(R.dimen.capture_parameter_value_image_size);
        imageValue.setLayoutParams(lp);
    }
    public final void setTextValue(String text) {
        textValue = new TextView(context);

        textValue.setText(text);
        final int COLOR = ContextCompat.getColor(context, R.color.selector_capture_parameter_text_color);
        textValue.setTextColor(COLOR);
        // setTextSize with a bare float uses scaled pixels.
        textValue.setTextSize(10.0f);
        textValue.setGravity(Gravity.CENTER);
        textValue.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        container.removeAllViewsInLayout();
        container.addView(textValue);
    }
    /**
     * The null checks skip views not yet created, e.g. an icon holder with no value set toggles
     * only iconView.
     */
    public final void setEnabledState(boolean isEnabled) {
        if (null != titleView) {
            titleView.setEnabled(isEnabled);
        }
        if (null != iconView) {
            iconView.setEnabled(isEnabled);
        }
        if (null != textValue) {
            textValue.setEnabled(isEnabled);
        }
        if (null != imageValue) {
            imageValue.setEnabled(isEnabled);
        }
    }
    public final void updateText(String text) {
        // The literal strings null and Null, as String.valueOf gives for a null reference, are
        // shown as empty text.
        if (text.equals("null") || text.equals("Null")) {
            text = "";
        }
        // setTextValue must have run first; otherwise textValue is null here.
        textValue.setText(text);
    }
}
