package app.ui;

import com.weldevex.imagesync.view.settingrow.SettingRow;

/**
 * Shows a stored app preference on its settings row's switch, posted to the main looper. Kind 0
 * (Bluetooth auto reconnection) shows the stored value; kinds 1 to 3 (RAW display, video display,
 * keep resized images) store the opposite of what the switch shows, as SettingToggleListener
 * writes them.
 */
public final class SettingRowSwitchUpdater implements Runnable {
    public final SettingRow row;
    public final boolean enabled;
    public final int kind;

    public SettingRowSwitchUpdater(SettingRow row, boolean enabled, int kind) {
        this.row = row;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                row.updateCheckView(3, enabled);
                return;
            default:
                row.updateCheckView(3, !enabled);
                return;
        }
    }
}
