/*
 * Refreshes the still format and quality row. It makes the row visible and updates its status text
 * only when the setting differs from the one cached on the activity, then caches the new one. It
 * also attaches a FormatQualityClickListener, which reaches the activity through this object's
 * owner.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import app.shooting.SettingValueMapper;

public final class FormatRowUpdater implements Runnable {

    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final StillImageCaptureFormatAndQuality setting;

    public FormatRowUpdater(ShootingSettingRefresher owner, SettingRow row, StillImageCaptureFormatAndQuality setting) {
        this.owner = owner;
        this.row = row;
        this.setting = setting;
    }

    @Override
    public void run() {
        SettingRow settingRow = this.row;
        settingRow.setVisibility(View.VISIBLE);
        ShootingSettingActivity activity = this.owner.activity;
        StillImageCaptureFormatAndQuality stillImageCaptureFormatAndQuality = activity.stillImageCaptureFormatAndQuality;
        StillImageCaptureFormatAndQuality stillImageCaptureFormatAndQuality2 = this.setting;
        // Comparing against the cached value skips the resource lookup and text change when the
        // camera reports the same setting again.
        if (!stillImageCaptureFormatAndQuality2.equals(stillImageCaptureFormatAndQuality)) {
            int resourceId = SettingValueMapper.getResourceId(stillImageCaptureFormatAndQuality2.getValue().toString());
            settingRow.setStatus(activity.getString(resourceId));
            activity.stillImageCaptureFormatAndQuality = stillImageCaptureFormatAndQuality2;
        }
        // A new listener is attached on every run and replaces the previous one.
        settingRow.setOnClickListener(new FormatQualityClickListener(this));
    }
}
