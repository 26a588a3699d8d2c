/*
 * Fills the capture-method setting row from a given method. It shows the row, updates the status
 * text and the activity's stored method only when the value changed, and attaches a click
 * listener.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;
import app.shooting.CaptureMethod2;

public final class SettingRowRunnable implements Runnable {

    public final CaptureMethod method;
    public final ShootingSettingRefresher owner;
    public final SettingRow row;

    public SettingRowRunnable(ShootingSettingRefresher owner, SettingRow row, CaptureMethod method) {
        this.owner = owner;
        this.row = row;
        this.method = method;
    }

    @Override
    public void run() {
        SettingRow row = this.row;
        row.setVisibility(View.VISIBLE);
        ShootingSettingActivity activity = owner.activity;
        CaptureMethod captureMethod = activity.captureMethod;
        CaptureMethod method = this.method;
        // After a change, the activity's captureMethod equals this method, so running again with
        // the same method only shows the row and rebinds the listener.
        if (!method.equals(captureMethod)) {
            row.setStatus(activity.getString(CaptureMethod2.labelResOf(method.getValue().toString()).intValue()));
            activity.captureMethod = method;
        }
        row.setOnClickListener(new SettingClickListener(this, 10));
    }
}
