/*
 * Shows an exposure-program row, updates its status text and the activity's cached exposureProgram
 * only when the value differs, and attaches an ExposureOnClickListener that reads owner, row and
 * settingType back from this object.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class ExposureProgramRowUpdater implements Runnable {
    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final ExposureProgram value;
    public final int titleRes;
    public final CameraModel settingType;

    public ExposureProgramRowUpdater(ShootingSettingRefresher owner, SettingRow row, ExposureProgram value, int titleRes, CameraModel settingType) {
        this.owner = owner;
        this.row = row;
        this.value = value;
        this.titleRes = titleRes;
        this.settingType = settingType;
    }

    @Override
    public final void run() {
        row.setVisibility(View.VISIBLE);
        ShootingSettingActivity activity = owner.activity;
        // Skips rewriting the status when the cached program already equals the new one; the cache
        // is updated after the text.
        if (!value.equals(activity.exposureProgram)) {
            row.setStatus(activity.getString(titleRes));
            activity.exposureProgram = value;
        }
        row.setOnClickListener(new ExposureOnClickListener(this));
    }
}
