/*
 * Builds a settings row by inflating a fixed layout into itself and configuring it from styled
 * attributes: title and status text, title gravity, an optional icon, a checkbox or switch, and
 * top and bottom borders. The enabled and clickable flags set the text colors through
 * updateTextColors, which setStatus and setSettingEnabled run again after changing state.
 * updateCheckView leaves only the control in use enabled. setChecked and
 * setOnCheckedChangeListener reach only enabled controls, so each control's enabled state decides
 * whether it receives values and listeners.
 */
package com.weldevex.imagesync.view.settingrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import app.settings.view.BorderType;
import app.settings.view.PaddingInsetsListener;
import app.settings.view.SettingClickListener;

import com.weldevex.imagesync.R;

import app.ui.CameraSettingAccess;
import app.ui.StyleableAttrs;

public class SettingRow extends LinearLayout {
    public final TextView titleText;
    public final TextView statusText;
    public final ImageView statusImage;
    public final ImageView statusImage2;
    public final ImageView statusImage3;
    public final ImageView icon;
    public final CheckBox checkBox;
    public final Switch switchView;
    public final LinearLayout root;
    public final Context context;
    /**
     * Read once from the attributes. setSettingEnabled changes enabled but never this flag, so a
     * row created non-clickable always gets the non-clickable colors.
     */
    public final boolean clickable;
    public boolean enabled;
    /**
     * Holds the last requested state even when neither control is enabled to show it.
     */
    public boolean checked;
    public final View borderUp;
    public final View borderBottom;
    /**
     * Default for the integer attributes and the fallback title gravity.
     */
    public static final int unset = 0;

    public SettingRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by fixed index into StyleableAttrs.SETTING_ROW; a missing text
        // attribute reads as null.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.SETTING_ROW, 0, 0);
        String titleCharSequence = (String) attributes.getText(7);
        String statusCharSequence = (String) attributes.getText(4);
        int titleGravity = attributes.getInt(6, unset);
        // Only the value 1 maps to centered. Any other value, including a missing attribute,
        // becomes 0, which TextView completes to start and top.
        switch (titleGravity) {
            case 1:
                titleGravity = Gravity.CENTER;
                break;
            default:
                titleGravity = unset;
        }
        clickable = attributes.getBoolean(2, false);
        checked = attributes.getBoolean(1, false);
        // A row that is not clickable starts out disabled.
        enabled = clickable;
        Drawable iconDrawable = attributes.getDrawable(3);
        //inflate the row
        root = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.setting_row, this);
        // Reads the padding set by the inflated layout before registering the insets listener, so
        // the listener gets those original values.
        if (Build.VERSION.SDK_INT >= 36) { // Build.VERSION_CODES.BAKLAVA
            int paddingLeft = root.getPaddingLeft();
            int paddingTop = root.getPaddingTop();
            int paddingRight = root.getPaddingRight();
            int paddingBottom = root.getPaddingBottom();
            ViewCompat.setOnApplyWindowInsetsListener(root, new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 0));
        }
        root.setEnabled(enabled);
        root.setClickable(clickable);
        root.setOnClickListener(new SettingClickListener(this, 0));
        //title text
        titleText = root.findViewById(R.id.setting_list_text);
        titleText.setText(titleCharSequence);
        titleText.setGravity(titleGravity);
        //title width
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 180 dp to pixels with rounding; at density 2.0 this is 360.5, truncated to 360.
        int textViewWidthInPixels = (int) (180 * scale + 0.5f);
        titleText.setWidth(textViewWidthInPixels);
        //status text
        statusText = root.findViewById(R.id.setting_list_status);
        statusText.setText(statusCharSequence);
        updateTextColors(enabled, clickable);

        //status image
        statusImage = root.findViewById(R.id.setting_list_image_status);
        statusImage2 = root.findViewById(R.id.setting_list_image_status_2);
        statusImage3 = root.findViewById(R.id.setting_list_image_status_3);
        //set status image
        icon = root.findViewById(R.id.setting_list_icon);
        if (iconDrawable != null) {
            icon.setBackground(iconDrawable);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        //check views
        checkBox = root.findViewById(R.id.setting_list_checkbox);
        // Neither control takes clicks itself, so taps reach the row's click listener.
        checkBox.setClickable(false);
        switchView = root.findViewById(R.id.setting_list_switch);
        switchView.setClickable(false);
        int typeIndex = attributes.getInt(5, unset);
        int checkType = 0;
        // Picks the entry whose ordinal equals the attribute; with no match, checkType stays 0.
        for (int type : CameraSettingAccess.values(3)) {
            if (CameraSettingAccess.ordinal(type) == typeIndex) {
                checkType = type;
                break;
            }
        }

        updateCheckView(checkType, checked);

        //set the borders
        borderUp = root.findViewById(R.id.border_up);
        borderBottom = root.findViewById(R.id.border_bottom);
        //get the border type
        int borderIndex = attributes.getInt(0, unset);
        // All attribute reads are finished at this point, so the array is recycled before the
        // border lookup.
        attributes.recycle();
        BorderType borderType = null;
        // Matches on the BorderType value field, while setBorder then switches on the ordinal.
        for (BorderType type : BorderType.values()) {
            if (type.value == borderIndex) {
                borderType = type;
                break;
            }
        }
        setBorder(borderType);
    }

    /**
     * Uses the flags passed in, not the fields. When both are true and the status is empty, only
     * the title color changes and the status keeps its current color. When both are true and there
     * is a status, the status takes the clickable color. In every other case both texts take
     * text_color_enabled.
     */
    public final void updateTextColors(boolean enabled, boolean clickable) {
        // enabled
        if (enabled && clickable) {
            if (statusText.getText().toString().isEmpty()) {
                int actionColor = ContextCompat.getColor(context, R.color.clickable_text_color);
                titleText.setTextColor(actionColor);
            } else {
                int enabledColor = ContextCompat.getColor(context, R.color.text_color_enabled);
                titleText.setTextColor(enabledColor);
                int clickableColor = ContextCompat.getColor(context, R.color.clickable_text_color);
                statusText.setTextColor(clickableColor);
            }
        }
        // disabled or not clickable
        else {
            int disabledColor = ContextCompat.getColor(context, R.color.text_color_enabled);
            titleText.setTextColor(disabledColor);
            int statusColor = ContextCompat.getColor(context, R.color.text_color_enabled);
            statusText.setTextColor(statusColor);
        }
    }

    /**
     * updates the the checkbox / switch visibility based on the type of control it represents
     *
     * @param type the type of control
     */
    public final void updateCheckView(int type, boolean checked) {
        // Ordinal 2 shows the switch, 1 the checkbox and 0 neither. The hidden control is also
        // disabled, so setChecked and listener registration skip it. Any other ordinal leaves both
        // controls unchanged.
        switch (CameraSettingAccess.ordinal(type)) {
            case 2:
                switchView.setChecked(checked);
                switchView.setVisibility(VISIBLE);
                switchView.setEnabled(true);
                checkBox.setVisibility(GONE);
                checkBox.setEnabled(false);
                break;
            case 1:
                checkBox.setChecked(checked);
                checkBox.setVisibility(VISIBLE);
                checkBox.setEnabled(true);
                switchView.setVisibility(GONE);
                switchView.setEnabled(false);
                break;
            case 0:
                checkBox.setVisibility(GONE);
                checkBox.setEnabled(false);
                switchView.setVisibility(GONE);
                switchView.setEnabled(false);
                break;
        }
    }

    /**
     * sets the border
     */
    public void setBorder(BorderType type) {
        // Ordinals 0 to 3 mean no border, top only, bottom only, and both.
        switch (type.ordinal()) {
            case 0:
                borderUp.setVisibility(GONE);
                borderBottom.setVisibility(GONE);
                break;
            case 1:
                borderUp.setVisibility(VISIBLE);
                borderBottom.setVisibility(GONE);
                break;
            case 2:
                borderUp.setVisibility(GONE);
                borderBottom.setVisibility(VISIBLE);
                break;
            case 3:
                borderUp.setVisibility(VISIBLE);
                borderBottom.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * set the checked state of the check view
     */
    public void setChecked(boolean isChecked) {
        // The field is always updated, but each control is set only while it is enabled.
        checked = isChecked;
        if (checkBox.isEnabled()) {
            checkBox.setChecked(isChecked);
        }
        if (switchView.isEnabled()) {
            switchView.setChecked(isChecked);
        }
    }

    /**
     * sets the icon resource for the icon to be displayed
     *
     * @param resId the source resource
     */
    public void setIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(VISIBLE);
    }

    /**
     * sets the on check listener for the check view (if there is one enabled.)
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A control that is disabled at the time of this call never gets the listener, even if it
        // is enabled later.
        if (checkBox.isEnabled()) {
            checkBox.setOnCheckedChangeListener(listener);
        }
        if (switchView.isEnabled()) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * set display and click states of the setting.
     */
    public void setSettingEnabled(boolean isEnabled) {
        // Both controls are enabled or disabled together here, so enabling a row also enables a
        // control that updateCheckView had hidden and disabled.
        enabled = isEnabled;
        root.setEnabled(isEnabled);
        root.setClickable(isEnabled);
        updateTextColors(isEnabled, clickable);
        checkBox.setEnabled(isEnabled);
        switchView.setEnabled(isEnabled);
    }

    /**
     * sets the text for a status.
     *
     * @param status the status text.
     */
    public void setStatus(String status) {
        // A null status keeps the current text but still reapplies the colors, which depend on
        // whether the status is empty.
        if (status != null) {
            statusText.setText(status);
            statusText.setVisibility(VISIBLE);
        }
        updateTextColors(enabled, clickable);
    }

    /**
     * sets the title text
     *
     * @param resId the resource for the title
     */
    public void setTitle(int resId) {
        titleText.setText(resId);
        // The value 1 turns on uniform auto-sizing with default limits, so the title text scales
        // to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleText, 1);
    }

    public void setTitleGravity(int gravity) {
        titleText.setGravity(gravity);
    }

    public void setTitleWidth(int width) {
        final float scale = getResources().getDisplayMetrics().density;
        // Uses the same dp-to-pixel rounding as the constructor; 100 dp at density 1.5 gives
        // 150.5, truncated to 150.
        int textViewWidthInPixels = (int) (width * scale + 0.5f);
        titleText.setWidth(textViewWidthInPixels);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleText, 1);
    }

    public void setStatus(int resId) {
        // Resource ID of 0 means no image
        if (resId != 0) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(resId);
        } else {
            // INVISIBLE keeps the image's space in the layout, and clearing the drawable drops the
            // previous image.
            statusImage.setVisibility(View.INVISIBLE);
            statusImage.setImageDrawable(null);
        }
    }
}
