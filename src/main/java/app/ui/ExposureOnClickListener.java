/*
 * Handles clicks on an exposure-program row. It reads the camera's current exposure program and,
 * for setting types with ordinal 10 to 13 and a non-zero mapped value, opens a single-choice
 * dialog of the available programs with the current one preselected. The row, setting type and
 * activity all come from the ExposureProgramRowUpdater that created it.
 */
package app.ui;

import android.view.View;

import app.shooting.SettingValueMapper;
import app.util.PerformanceLog;

import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;

import java.util.List;

public final class ExposureOnClickListener implements View.OnClickListener {
    public final ExposureProgramRowUpdater task;

    public ExposureOnClickListener(ExposureProgramRowUpdater task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        ExposureProgram exposureProgram = new ExposureProgram();
        ShootingSettingRefresher owner = task.owner;
        // A fresh ExposureProgram is passed in and its value read only after Result.OK; any other
        // result makes the click do nothing.
        if (CameraSettingAccess.applySettings(new CaptureSetting[]{exposureProgram}, owner.activity.cameraDevice) == Result.OK) {
            int intValue = SettingValueMapper.toIntValue(exposureProgram.getValue().toString());
            switch (task.settingType.ordinal()) {
                case 10:
                case 11:
                case 12:
                case 13:
                    // When the current program maps to 0, no dialog is shown.
                    if (intValue != 0) {
                        List<CaptureSetting> settings = exposureProgram.getAvailableSettings();
                        // BULB stays a choice only when it is already the current program;
                        // otherwise it is removed before the index lookup.
                        if (!exposureProgram.equals(ExposureProgram.BULB) && settings.contains(ExposureProgram.BULB)) {
                            settings.remove(ExposureProgram.BULB);
                        }
                        int index = settings.indexOf(exposureProgram);
                        // With the current program missing from the list there is nothing to
                        // preselect, so the dialog is skipped.
                        if (index == -1) {
                            int level = PerformanceLog.ZERO;
                            return;
                        }
                        // Labels are built from the same filtered list, so each name lines up with
                        // its setting by index.
                        new SingleChoiceDialog(task.row, settings, owner.activity.resourceIdsToStrings(SettingValueMapper.toResourceIds(settings)), index, owner.activity.cameraDevice).show(owner.activity.getSupportFragmentManager(), null);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
