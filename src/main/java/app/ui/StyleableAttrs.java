package app.ui;

import com.weldevex.imagesync.R;

/**
 * Attribute sets that custom views read with obtainStyledAttributes. SETTING_ROW holds the
 * SettingRow attributes in the order SettingRow reads them by index: border, checked, clickable,
 * icon, status, switch type, title gravity, title.
 */
public final class StyleableAttrs {
    public static final int[] SETTING_ROW = R.styleable.SettingRow;

    private StyleableAttrs() {
    }
}
