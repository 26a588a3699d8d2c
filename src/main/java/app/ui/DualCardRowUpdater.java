/*
 * Shows the dual card slots setting row and refreshes its status from a newly read
 * DualCardSlotsMode. The mode last shown is cached on the activity, so the status text is
 * rewritten only when the mode differs. The click listener is attached again on every run.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import app.settings.view.SettingClickListener;

public final class DualCardRowUpdater implements Runnable {

    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final DualCardSlotsMode mode;

    public DualCardRowUpdater(ShootingSettingRefresher owner, SettingRow row, DualCardSlotsMode mode) {
        this.owner = owner;
        this.row = row;
        this.mode = mode;
    }

    @Override
    public final void run() {
        final ShootingSettingRefresher refresher = this.owner;
        final SettingRow settingRow = this.row;

        settingRow.setVisibility(View.VISIBLE);

        if (!mode.equals(refresher.activity.dualCardSlotsMode)) {
            settingRow.setStatus(refresher.activity.getString(androidx.fragment.app.e.c(mode.getValue().toString())));
            refresher.activity.dualCardSlotsMode = mode;
        }
        settingRow.setOnClickListener(new SettingClickListener(this, 9));
    }
}
