/*
 * Sets a setting row's check view from a SettingsFragment flag: mode 0 uses autoResizeEnabled, any
 * other mode geoTaggingEnabled. The flag is read when run() executes, not when the object is
 * built, so the row gets the value current at that moment.
 */
package app.ui;

import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class RowUpdater implements Runnable {
    public final int mode;
    public final SettingsFragment fragment;
    public final SettingRow row;

    public RowUpdater(SettingsFragment fragment, SettingRow row, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SettingsFragment settingsFragment = this.fragment;
                this.row.updateCheckView(3, settingsFragment.autoResizeEnabled);
                return;
            default:
                SettingsFragment settingsFragment2 = this.fragment;
                this.row.updateCheckView(3, settingsFragment2.geoTaggingEnabled);
                return;
        }
    }
}
