/*
 * Opens a single-choice dialog for picking the camera's capture method when a setting row is
 * clicked. It reads the current capture method from the connected device. Only for a fixed group
 * of CameraModel ordinals, and only when the current method counts as single-shot, it lists the
 * available methods that also count as single-shot. It shows their labels with the current one
 * preselected. The device, activity and row all come through the owner ExposureUpdateRunnable,
 * whose task must be a ShootingSettingRefresher.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.List;

import app.shooting.CaptureMethod2;
import app.util.PerformanceLog;

public final class CaptureSettingPicker implements View.OnClickListener {

    public final ExposureUpdateRunnable owner;

    public CaptureSettingPicker(ExposureUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CaptureMethod method = new CaptureMethod();
        CaptureSetting[] settings = {method};
        ShootingSettingRefresher refresher = (ShootingSettingRefresher) owner.task;
        CameraDevice device = refresher.activity.cameraDevice;
        boolean supported = true;
        // A failed read leaves the method unfilled, so the click does nothing rather than offer
        // unread values.
        if (CameraSettingAccess.getCaptureSettings(settings, device) != Result.OK) supported = false;
        if (supported) {
            String methodValue = method.getValue().toString();
            CameraModel model = (CameraModel) owner.userExposure;
            // Only ordinals 3, 4 and 10 to 13 get the picker; every other model ignores the click.
            switch (model.ordinal()) {
                case 3:
                case 4:
                case 10:
                case 11:
                case 12:
                case 13:
                    if (CaptureMethod2.isSingleShotMode(methodValue)) {
                        // Example: with available A (single-shot), B (not) and C (single-shot) and
                        // current C, the table is [A, C] and the index is 1, so C is preselected.
                        ArrayList<CaptureSetting> table = new ArrayList<CaptureSetting>();
                        List available = method.getAvailableSettings();
                        for (int i = 0; i < available.size(); ++i) {
                            CaptureSetting availableSetting = (CaptureSetting) available.get(i);
                            if (CaptureMethod2.isSingleShotMode(availableSetting.getValue().toString())) {
                                table.add(availableSetting);
                            }
                        }
                        // indexOf relies on CaptureSetting equality; if the current method is
                        // missing from the filtered table, no dialog is shown.
                        int index = table.indexOf(method);
                        if (index == -1) {
                            int ignored = PerformanceLog.ZERO;
                        } else {
                            SingleChoiceDialog dialog = new SingleChoiceDialog((SettingRow) owner.exposureProgram,
                                    table, refresher.activity.resourceIdsToStrings(CaptureMethod2.getSettingValues(table, refresher.activity.deviceModel)),
                                    index, refresher.activity.cameraDevice);
                            dialog.show(refresher.activity.getSupportFragmentManager(), null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
