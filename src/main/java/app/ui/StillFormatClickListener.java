/*
 * Opens a single-choice dialog for the still image format and quality. On click it queries the
 * camera for that setting and, only if the result is OK, lists the available values with the
 * current one preselected. On G900 SE the list is first narrowed to the values whose quality
 * suffix matches the current one.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.ui.CaptureSettingsUtil;
import app.util.PerformanceLog;

import java.util.ArrayList;
import java.util.List;

public final class StillFormatClickListener implements View.OnClickListener {
    public final ShootingSettingActivity activity;
    public final SettingRow row;

    public StillFormatClickListener(ShootingSettingActivity activity, SettingRow row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        CaptureSetting settingTarget = new StillImageCaptureFormatAndQuality();
        if (CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{settingTarget}, activity.cameraDevice) == Result.OK) {
            List<CaptureSetting> availableSettings = settingTarget.getAvailableSettings();

            // G900SE の処理
            if (activity.deviceModel.equals("G900 SE")) {
                String settingTargetStr = settingTarget.getValue().toString();
                String availableSettingsStr;
                List<CaptureSetting> settings = new ArrayList<>();
                for (int i = 0; i < availableSettings.size(); i++) {
                    availableSettingsStr = availableSettings.get(i).getValue().toString();
                    // A current value ending in Better keeps only options ending in Better; a
                    // current value with none of the three suffixes empties the list.
                    if (settingTargetStr.endsWith("Good") && availableSettingsStr.endsWith("Good")) {
                        settings.add(availableSettings.get(i));
                    } else if (settingTargetStr.endsWith("Better") && availableSettingsStr.endsWith("Better")) {
                        settings.add(availableSettings.get(i));
                    } else if (settingTargetStr.endsWith("Best") && availableSettingsStr.endsWith("Best")) {
                        settings.add(availableSettings.get(i));
                    }
                }
                // The contents of the list returned by getAvailableSettings are replaced with the
                // filtered entries.
                availableSettings.clear();
                availableSettings.addAll(settings);
            }

            int currentIndex = availableSettings.indexOf(settingTarget);
            // When the current value is not in the list, for example after filtering emptied it,
            // the click ends with no dialog.
            if (currentIndex == -1) {
                int level = PerformanceLog.level;
                return;
            }
            // Labels are built in the order of availableSettings, so currentIndex marks the same
            // entry in both lists.
            ArrayList<String> strings = activity.resourceIdsToStrings(CaptureSettingsUtil.toValueStrings(availableSettings));
            new SingleChoiceDialog(row, availableSettings, strings, currentIndex, activity.cameraDevice).show(activity.getSupportFragmentManager(), null);
        }
    }
}
