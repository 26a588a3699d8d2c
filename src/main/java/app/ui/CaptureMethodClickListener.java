/*
 * Opens a picker limited to single-shot capture methods when a shooting setting row is tapped.
 * onClick first reads the camera's current capture method through CameraSettingAccess and then
 * checks the camera model ordinal. Only if the current method is itself a single-shot mode does it
 * gather the single-shot entries of the available list, find the current one among them and show a
 * SingleChoiceDialog with model-specific labels. Every failed check ends the click without
 * feedback.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.Iterator;

import app.shooting.CaptureMethod2;
import app.util.PerformanceLog;

public final class CaptureMethodClickListener implements View.OnClickListener {
    public final CameraModel captureMode;
    public final ShootingSettingActivity activity;
    public final SettingRow row;

    public CaptureMethodClickListener(ShootingSettingActivity activity, CameraModel captureMode, SettingRow row) {
        this.activity = activity;
        this.captureMode = captureMode;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        CaptureSetting captureMethod = new CaptureMethod();
        ShootingSettingActivity activity = this.activity;
        CameraDevice cameraDevice = activity.cameraDevice;
        CaptureSetting[] settings = new CaptureSetting[]{captureMethod};
        // The array lets the loader fill captureMethod in place; a non-OK result leaves the click
        // with no effect.
        if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
            String currentValue = captureMethod.getValue().toString();
            // Only these camera models offer the single shot picker
            int ordinal = this.captureMode.ordinal();
            // Ordinals 3, 4 and 10 through 13 fall through to the picker; any other ordinal
            // returns here.
            if (ordinal != 3 && ordinal != 4) {
                switch (ordinal) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        break;
                    default:
                        return;
                }
            }

            if (CaptureMethod2.isSingleShotMode(currentValue)) {
                ArrayList singleShotMethods = new ArrayList();
                Iterator<CaptureSetting> iterator = captureMethod.getAvailableSettings().iterator();

                while (iterator.hasNext()) {
                    CaptureSetting available = iterator.next();
                    String value = available.getValue().toString();
                    if (CaptureMethod2.isSingleShotMode(value)) {
                        singleShotMethods.add(available);
                    }
                }

                // indexOf matches the loaded setting against the filtered entries by equals; -1
                // means the current value is missing from that list, so no dialog is shown.
                int selectedIndex = singleShotMethods.indexOf(captureMethod);
                if (selectedIndex == -1) {
                    int zero = PerformanceLog.ZERO;
                    return;
                }

                // Label resources come from the filtered list and the device model, then are
                // resolved to strings by the activity.
                ArrayList labels = this.activity.resourceIdsToStrings(CaptureMethod2.getSettingValues(singleShotMethods, this.activity.deviceModel));
                CameraDevice device = this.activity.cameraDevice;
                SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, singleShotMethods, labels, selectedIndex, device);
                dialog.show(this.activity.getSupportFragmentManager(), (String) null);
            }
        }

    }
}
