/*
 * Runnable that fills in the still-image quality row of ShootingSettingActivity. It makes the row
 * visible, swaps the title for one model label, and sets a status text through SettingValueMapper.
 * It also installs a CaptureSettingClickListener bound to this updater.
 */
package app.ui;

import app.shooting.SettingValueMapper;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class SettingRowUpdater implements Runnable {
    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final StillImageCaptureFormatAndQuality format;

    public SettingRowUpdater(ShootingSettingRefresher refresher, SettingRow row,
                      StillImageCaptureFormatAndQuality format) {
        this.owner = refresher;
        this.row = row;
        this.format = format;
    }

    @Override
    public final void run() {
        final SettingRow row = this.row;
        // 0 is View.VISIBLE.
        row.setVisibility(0);
        ShootingSettingActivity activity = owner.activity;
        if (activity.deviceModel.equals("G900 SE"))
            row.setTitle(activity.getString(R.string.title_still_image_quality_1));

        final CaptureSetting _settingValue = format;
        final String value;

        // The status label is written only when the given format differs from the activity's
        // stored one; otherwise the row keeps its current status text.
        if(!_settingValue.equals(activity.stillImageCaptureFormatAndQuality)) {
            value = _settingValue.getValue().toString();
            row.setStatus(activity.getString(SettingValueMapper.toLabelRes(value).intValue()));
        }

        // The listener receives this updater, which gives it access to the refresher, the row and
        // the format.
        row.setOnClickListener(new CaptureSettingClickListener(this));
    }
}
