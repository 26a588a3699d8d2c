/*
 * Opens a single-choice dialog for the still-image format and quality setting when the row is
 * tapped. It reads the current value and the available values from the camera device found through
 * the SettingRowUpdater's owner. For one model it narrows the choices, then preselects the current
 * value.
 */
package app.ui;

import android.view.View;

import app.util.PerformanceLog;
import app.shooting.SettingValueMapper;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;

import java.util.ArrayList;
import java.util.List;

public final class CaptureSettingClickListener implements View.OnClickListener {

    public final SettingRowUpdater jobj;

    public CaptureSettingClickListener(final SettingRowUpdater object) {
        this.jobj = object;
    }

    @Override
    public final void onClick(final View view) {
        final CaptureSetting captureSetting = new StillImageCaptureFormatAndQuality();
        final ShootingSettingRefresher cursor = this.jobj.owner;
        final CameraDevice cameraDevice = cursor.activity.cameraDevice;
        final CaptureSetting[] settings = new CaptureSetting[] { captureSetting };
        // The fetch fills captureSetting in place, so that one object later gives both the current
        // value and the available list. Any result other than OK ends the tap with no visible
        // effect.
        final Result result = CameraSettingAccess.fetchSettings(settings, cameraDevice);

        if(result == Result.OK) {
            List<CaptureSetting> captureSettings = captureSetting.getAvailableSettings();

            // For this model, only entries ending in the current value's quality word are kept. A
            // current value ending in "Better" keeps just the "Better" entries, and a value ending
            // in none of the three words empties the list.
            if (cursor.activity.deviceModel.equals("G900 SE")) {
                List<CaptureSetting> tempLst = new ArrayList<CaptureSetting>();
                String approach = captureSetting.getValue().toString();
                for (int idx = 0; idx < captureSettings.size(); idx++) {
                    String value = captureSettings.get(idx).getValue().toString();
                    if (approach.endsWith("Good") && value.endsWith("Good")) {
                        tempLst.add(captureSettings.get(idx));
                    } else if (approach.endsWith("Better") && value.endsWith("Better")) {
                        tempLst.add(captureSettings.get(idx));
                    } else if (approach.endsWith("Best") && value.endsWith("Best")) {
                        tempLst.add(captureSettings.get(idx));
                    }
                }

                captureSettings.clear();
                captureSettings.addAll(tempLst);
            }

            // An index of -1, for instance after the filter emptied the list, shows no dialog. The
            // labels are mapped from the same list in the same order, so their positions match
            // index.
            int index = captureSettings.indexOf(captureSetting);
            if (index == -1) {
                int log = PerformanceLog.ZERO;
            } else {
                new SingleChoiceDialog(this.jobj.row, captureSettings, cursor.activity.resourceIdsToStrings(SettingValueMapper.mapValues(captureSettings)), index, cursor.activity.cameraDevice).show(cursor.activity.getSupportFragmentManager(), null);
            }
        }
    }
}
