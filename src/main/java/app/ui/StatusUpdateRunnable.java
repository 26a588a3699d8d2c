/*
 * Runnable that does one of three UI jobs picked by kind. For 0 and 1 the target is a SettingRow
 * and the task a ShootingSettingRefresher: the row's status becomes the string resource in value,
 * a SettingClickListener is attached, and the row is shown only while the camera is connected over
 * WLAN. For any other kind the task is a CameraStatusPoller, the target a BatteryUsed value or
 * null, and the icon follows a battery level.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;

import java.util.TimerTask;

/**
 * Updates a setting row or the battery icon on the UI thread.
 */
public final class StatusUpdateRunnable implements Runnable {
    /**
     * Gives access to the activity; it must be a ShootingSettingRefresher for kinds 0 and 1 and a
     * CameraStatusPoller otherwise.
     */
    public final TimerTask task;
    public final int kind;
    public final Object target;
    /**
     * String resource id for kinds 0 and 1; battery level for any other kind.
     */
    public final int value;

    public StatusUpdateRunnable(TimerTask timerTask, Object obj, int i, int i2) {
        this.kind = i2;
        this.task = timerTask;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SettingRow settingRow = (SettingRow) this.target;
                ShootingSettingRefresher refresher = (ShootingSettingRefresher) this.task;
                settingRow.setStatus(refresher.activity.getString(this.value));
                // Kinds 0 and 1 differ only in the code passed to the listener here, 12 or 15.
                settingRow.setOnClickListener(new SettingClickListener(this, 12));
                if (refresher.activity.cameraDevice.isConnected(DeviceInterface.WLAN)) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so the row takes no space while WLAN
                    // is disconnected.
                    settingRow.setVisibility(0);
                    return;
                } else {
                    settingRow.setVisibility(8);
                    return;
                }
            }
            case 1: {
                SettingRow settingRow = (SettingRow) this.target;
                ShootingSettingRefresher refresher = (ShootingSettingRefresher) this.task;
                settingRow.setStatus(refresher.activity.getString(this.value));
                settingRow.setOnClickListener(new SettingClickListener(this, 15));
                if (refresher.activity.cameraDevice.isConnected(DeviceInterface.WLAN)) {
                    settingRow.setVisibility(0);
                    return;
                } else {
                    settingRow.setVisibility(8);
                    return;
                }
            }
            default: {
                CameraStatusPoller poller = (CameraStatusPoller) this.task;
                BatteryUsed value = (BatteryUsed) this.target;
                // AC adapter power overrides the level, and value is not read.
                if (value != null && BatteryUsed.ACADAPTER.equals(value)) {
                    poller.activity.batteryLevelView.setImageResource(R.drawable.battery_dcin);
                    return;
                } else if (!poller.activity.cameraModel.equals("G900 SE")) {
                    int val = this.value;
                    if (val <= 25) {
                        poller.activity.batteryLevelView.setImageResource(R.drawable.battery_empty);
                        return;
                    } else if (val <= 50) {
                        poller.activity.batteryLevelView.setImageResource(R.drawable.battery_low);
                        return;
                    } else if (val <= 75) {
                        poller.activity.batteryLevelView.setImageResource(R.drawable.battery_mid);
                        return;
                    } else {
                        poller.activity.batteryLevelView.setImageResource(R.drawable.battery_full);
                        return;
                    }
                } else {
                    // For this one model string the level comes from activity.batteryLevel instead
                    // of value, with other bands: 100 full, other values of 80 or more mid, 25 to
                    // 79 low, 5 to 24 empty. Below 5 the icon is left as it was.
                    ShootingActivity activity = poller.activity;
                    int val2 = activity.batteryLevel;
                    if (val2 == 100) {
                        activity.batteryLevelView.setImageResource(R.drawable.battery_full);
                        return;
                    } else if (val2 >= 80) {
                        activity.batteryLevelView.setImageResource(R.drawable.battery_mid);
                        return;
                    } else if (val2 >= 25) {
                        activity.batteryLevelView.setImageResource(R.drawable.battery_low);
                        return;
                    } else if (val2 >= 5) {
                        activity.batteryLevelView.setImageResource(R.drawable.battery_empty);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
