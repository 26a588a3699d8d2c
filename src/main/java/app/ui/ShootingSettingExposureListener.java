/*
 * Handles clicks on an exposure-program row in the shooting settings screen, taking the activity,
 * setting type and row directly. It reads the camera's current exposure program and, for setting
 * types with ordinal 10 to 13 and a non-zero mapped value, opens a single-choice dialog listing
 * the available programs with the current one preselected. The dialog gets the camera device, so
 * the row and the choice list come from one read of the program.
 */
package app.ui;

import android.view.View;

import app.shooting.SettingValueMapper;
import app.util.PerformanceLog;

import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.List;

public final class ShootingSettingExposureListener implements View.OnClickListener {
    public final ShootingSettingActivity activity;
    public final CameraModel settingType;
    public final SettingRow row;

    public ShootingSettingExposureListener(ShootingSettingActivity activity, CameraModel settingType, SettingRow row) {
        this.activity = activity;
        this.settingType = settingType;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        ExposureProgram exposureProgram = new ExposureProgram();
        ShootingSettingActivity activity1 = activity;
        // A fresh ExposureProgram is passed to applySettings and its value read only after
        // Result.OK; any other result leaves the click without effect.
        if (CameraSettingAccess.applySettings(new CaptureSetting[]{exposureProgram}, activity1.cameraDevice) == Result.OK) {
            int intValue = SettingValueMapper.toIntValue(exposureProgram.getValue().toString());
            switch (settingType.ordinal()) {
                case 10:
                case 11:
                case 12:
                case 13:
                    // When the current program's value maps to 0, the dialog is not shown.
                    if (intValue != 0) {
                        List<CaptureSetting> settings = exposureProgram.getAvailableSettings();
                        // BULB stays a choice only when it is the current program; otherwise it is
                        // removed before the index lookup, so this dialog offers BULB only when it
                        // is already set.
                        if (!exposureProgram.equals(ExposureProgram.BULB) && settings.contains(ExposureProgram.BULB)) {
                            settings.remove(ExposureProgram.BULB);
                        }
                        int index = settings.indexOf(exposureProgram);
                        // If the current program is not among the choices there is nothing to
                        // preselect, so no dialog opens.
                        if (index == -1) {
                            int level = PerformanceLog.ZERO;
                            return;
                        }
                        // Names come from the same list after the BULB removal, so each name
                        // matches its setting by index.
                        ArrayList<String> names = activity1.resourceIdsToStrings(SettingValueMapper.toResourceIds(settings));
                        new SingleChoiceDialog(row, settings, names, index, activity1.cameraDevice).show(activity1.getSupportFragmentManager(), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
