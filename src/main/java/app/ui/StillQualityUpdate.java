package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageQuality;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;
import app.shooting.SettingValueMapper;

/**
 * Shows the still image quality row of the shooting settings screen with the quality read from
 * the camera; a click opens the quality choice.
 */
public final class StillQualityUpdate implements Runnable {
    public final ShootingSettingRefresher owner;
    public final SettingRow row;
    public final StillImageQuality quality;

    public StillQualityUpdate(ShootingSettingRefresher owner, SettingRow row, StillImageQuality quality) {
        this.owner = owner;
        this.row = row;
        this.quality = quality;
    }

    @Override
    public void run() {
        String model = owner.activity.deviceModel;
        row.setVisibility(View.VISIBLE);
        row.setStatus(owner.activity.getString(SettingValueMapper.stillImageQualityLabel(model, quality.getValue().toString())));
        // K-S2, K-70 and KF name the row differently.
        if (model.equals("PENTAX K-S2") || model.equals("PENTAX K-70") || model.equals("PENTAX KF")) {
            row.setTitle(owner.activity.getString(R.string.title_still_image_quality_2));
        }
        owner.activity.stillImageQuality = quality;
        row.setOnClickListener(new SettingClickListener(this, 7));
    }
}
