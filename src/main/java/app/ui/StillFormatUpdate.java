package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;
import app.shooting.SettingValueMapper;
import app.util.PermissionUtil;

/**
 * Shows the still image format row of the shooting settings screen with the format read from the
 * camera; a click opens the format choice.
 */
public final class StillFormatUpdate implements Runnable {
    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final StillImageCaptureFormat format;
    /** The format's option code (see SettingValueMapper.stillFormatIndex). */
    public final int formatIndex;

    public StillFormatUpdate(ShootingSettingRefresher owner, SettingRow row, StillImageCaptureFormat format, int formatIndex) {
        this.owner = owner;
        this.row = row;
        this.format = format;
        this.formatIndex = formatIndex;
    }

    @Override
    public void run() {
        row.setVisibility(View.VISIBLE);
        row.setStatus(owner.activity.getString(SettingValueMapper.stillFormatLabelId(formatIndex)));
        if (PermissionUtil.isDualCardSlotModel(owner.activity.deviceModel)) {
            row.setTitle(owner.activity.getString(R.string.title_still_image_capture_format_2));
        }
        owner.activity.stillImageCaptureFormat = format;
        row.setOnClickListener(new SettingClickListener(this, 6));
    }
}
