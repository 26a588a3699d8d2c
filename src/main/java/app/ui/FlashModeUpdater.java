/*
 * Runnable that refreshes the flash-mode row: it shows the row, rewrites its status only when the
 * mode differs from the one cached on owner.activity, stores the new mode there, and always
 * attaches a click listener.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;

public final class FlashModeUpdater implements Runnable {
    public final SettingRow settingRow;
    public final ShootingSettingRefresher owner;
    public final FlashMode flashMode;

    public FlashModeUpdater(ShootingSettingRefresher owner, SettingRow settingRow, FlashMode flashMode) {
        this.owner = owner;
        this.settingRow = settingRow;
        this.flashMode = flashMode;
    }

    @Override
    public final void run() {
        settingRow.setVisibility(View.VISIBLE);
        // Equal modes leave the status text untouched. flashMode must be non-null, because equals
        // is called on it.
        if (!flashMode.equals(owner.activity.flashMode)) {
            // The integer returned for the mode's value string is passed to getString as a
            // resource id.
            settingRow.setStatus(owner.activity.getString(androidx.fragment.app.e.b(flashMode.getValue().toString()).intValue()));
            owner.activity.flashMode = flashMode;
        }
        settingRow.setOnClickListener(new SettingClickListener(this, 17));
    }
}
