/*
 * Runnable that shows the WGM2 option row. When the option differs from the one cached on the
 * activity, it sets the row's three status icons from the option's value string and caches the
 * option. The click listener is attached again on every run.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.WGM2Option;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.ui.CaptureSettingsUtil;
import app.settings.view.SettingClickListener;

public final class WgmOptionUpdater implements Runnable{

    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final WGM2Option option;

    public WgmOptionUpdater(ShootingSettingRefresher owner, SettingRow row, WGM2Option option) {
        this.owner = owner;
        this.row = row;
        this.option = option;
    }

    @Override
    public void run() {
        row.setVisibility(View.VISIBLE);
        if (option.equals(owner.activity.wgm2Option)) {
            // 内容に変化なし.
        } else {
            // All three icons come from the same value string, with one lookup each for object,
            // white balance and contrast.
            int displayObjectId = CaptureSettingsUtil.getObjectIcon(option.getValue().toString());
            int displayWhiteBalanceId = CaptureSettingsUtil.getWhiteBalanceIcon(option.getValue().toString());
            int displayContrastId = CaptureSettingsUtil.getContrastIcon(option.getValue().toString());
            row.statusImage.setImageResource(displayObjectId);
            row.statusImage2.setImageResource(displayWhiteBalanceId);
            row.statusImage3.setImageResource(displayContrastId);

            owner.activity.wgm2Option = option;
        }
        row.setOnClickListener(new SettingClickListener(this, 14));
    }
}
