/*
 * Click listener that flips one stored boolean preference, chosen by action, and then updates the
 * row's check view. Action 0 toggles image resizing, 1 toggles Bluetooth auto reconnection, 2
 * toggles RAW image display and any other value toggles video display.
 */
package app.ui;

import android.view.View;

import app.data.PreferenceKey;
import prefs.PreferenceStore;
import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class SettingToggleListener implements View.OnClickListener {
    public final int action;
    public final PreferenceStore prefs;
    public final SettingRow row;

    public SettingToggleListener(PreferenceStore prefs, SettingRow row, int action) {
        this.action = action;
        this.prefs = prefs;
        this.row = row;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean current;
        switch (action) {
            case 0: {
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE;
                // The value is read before it is written, so current holds the old setting. The
                // check view receives that old value.
                current = prefs.getBoolean(key);
                prefs.putBoolean(key, !current);
                row.updateCheckView(3, current);
                return;
            }
            case 1: {
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION;
                current = prefs.getBoolean(key);
                prefs.putBoolean(key, !current);
                // Unlike the other cases, this passes the newly stored value. If the preference
                // was false, it is now true and the view gets true.
                row.updateCheckView(3, !current);
                return;
            }
            case 2: {
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY;
                current = prefs.getBoolean(key);
                prefs.putBoolean(key, !current);
                row.updateCheckView(3, current);
                return;
            }
            default: {
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY;
                current = prefs.getBoolean(key);
                prefs.putBoolean(key, !current);
                row.updateCheckView(3, current);
                return;
            }
        }
    }
}
