/*
 * Runnable that shows the movie capture format row and gives it a model-specific title on G900 SE.
 * It refreshes the status text only when the format differs from the one cached on the activity,
 * then stores the new format there and attaches the row's click listener again.
 */
package app.ui;

import app.ui.CaptureSettingsUtil;
import app.settings.view.SettingClickListener;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class MovieFormatRowUpdater implements Runnable {
    public final MovieCaptureFormat format;
    public final SettingRow row;
    public final ShootingSettingRefresher owner;

    public MovieFormatRowUpdater(ShootingSettingRefresher owner, SettingRow row, MovieCaptureFormat format) {
        this.owner = owner;
        this.row = row;
        this.format = format;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE.
        this.row.setVisibility(0);
        if (this.owner.activity.deviceModel.equals("G900 SE")) {
            this.row.setTitle(this.owner.activity.getString(R.string.title_movie_capture_format_2));
        }
        // Comparing with the cached format skips the string lookup when nothing changed, and the
        // status shown earlier stays.
        if (!this.format.equals(this.owner.activity.movieCaptureFormat)) {
            this.row.setStatus(this.owner.activity.getString(CaptureSettingsUtil.getMovieCaptureFormatTitle(this.owner.activity.deviceModel, this.format.getValue().toString()).intValue()));
            this.owner.activity.movieCaptureFormat = this.format;
        }
        // A new listener replaces the old one on every run, whether or not the format changed.
        this.row.setOnClickListener(new SettingClickListener(this, 13));
    }
}
