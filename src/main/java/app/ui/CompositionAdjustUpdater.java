/*
 * Refreshes the composition-adjustment row on a shooting settings screen, posted as a Runnable. It
 * always makes the row visible. Then it either locks the row off for one exposure program, or
 * enables it, brings its check mark in line with the freshly read enable value when that differs
 * from the activity's cached copy, and installs a SettingClickListener. The enables array becomes
 * the activity's cache, so later runs compare against it.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import app.settings.view.SettingClickListener;

public final class CompositionAdjustUpdater implements Runnable {

    public final ExposureProgram exposureProgram;
    public final CompositionAdjustmentEnable[] enables;
    public final ShootingSettingRefresher refresher;
    public final SettingRow row;

    @Override
    public final void run() {
        ShootingSettingActivity activity = this.refresher.activity;
        SettingRow row = this.row;
        // 0 is View.VISIBLE.
        row.setVisibility(0);
        // Composition adjustment is unavailable with Astrotracer type 3
        if (this.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3)) {
            this.row.setChecked(false);
            this.row.setSettingEnabled(false);
        } else {
            this.row.setSettingEnabled(true);
            CompositionAdjustmentEnable[] currentEnables = activity.compositionAdjustmentEnables;
            CompositionAdjustmentEnable[] enables = this.enables;
            // With no cache yet, or a first element that differs, the row is re-checked; an equal
            // value leaves the check mark alone.
            if (currentEnables == null || !enables[0].equals(currentEnables[0])) {
                if (this.enables[0].getValue().toString().equals(CompositionAdjustmentEnable.ON.getValue().toString())) {
                    this.row.setChecked(true);
                    currentEnables = this.enables;
                    // The element is replaced by the matching constant, compared by string value,
                    // so the cache holds ON or OFF itself.
                    currentEnables[0] = CompositionAdjustmentEnable.ON;
                } else {
                    this.row.setChecked(false);
                    currentEnables = this.enables;
                    currentEnables[0] = CompositionAdjustmentEnable.OFF;
                }

                activity.compositionAdjustmentEnables = currentEnables;
            }

            SettingRow settingRow = this.row;
            // The listener gets this updater and code 11 on each run, replacing any earlier one.
            SettingClickListener listener = new SettingClickListener(this, 11);
            settingRow.setOnClickListener(listener);
        }

    }

    public CompositionAdjustUpdater(ShootingSettingRefresher refresher, SettingRow row, ExposureProgram exposureProgram, CompositionAdjustmentEnable[] enables) {
        this.refresher = refresher;
        this.row = row;
        this.exposureProgram = exposureProgram;
        this.enables = enables;
    }
}
