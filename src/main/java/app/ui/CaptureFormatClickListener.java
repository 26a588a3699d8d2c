/*
 * Click handler that reads the current still image format and quality from the camera and narrows
 * the camera's available values to those that share the current format. It then opens a
 * SingleChoiceDialog that lists them, with the current value preselected. No dialog opens if
 * reading the setting fails or if the current value is missing from the narrowed list.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.shooting.SettingValueMapper;
import app.util.PerformanceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a filtered still image format selector dialog.
 */
public final class CaptureFormatClickListener implements View.OnClickListener {
    public final SettingRow row;
    public final ShootingSettingActivity activity;

   public CaptureFormatClickListener(ShootingSettingActivity activity, SettingRow settingRow) {
       this.activity = activity;
       this.row = settingRow;
   }

    @Override
    public final void onClick(View view) {
        CaptureSetting captureSetting = new StillImageCaptureFormatAndQuality();
        CameraDevice cameraDevice = this.activity.cameraDevice;
        CaptureSetting[] captureSettingArr = {captureSetting};
        // Fills captureSetting in place with the camera's current and available values; the rest
        // runs only on an OK result.
        Result result = CameraSettingAccess.applySettings(captureSettingArr, cameraDevice);
        if (result == Result.OK) {
            List<CaptureSetting> arrayList2 = captureSetting
                    .getAvailableSettings();
            String obj = captureSetting.getValue()
                    .toString();
            // Strips the quality word so obj keeps only the format part: a value ending in " Best"
            // loses that suffix. Only the first of Good, Better and Best found is removed, and all
            // of its occurrences go.
            try {
                if (obj.contains("Good")) {
                    obj = obj.replaceAll(" Good", "");
                } else if (obj.contains("Better")) {
                    obj = obj.replaceAll(" Better", "");
                } else if (obj.contains("Best")) {
                    obj = obj.replaceAll(" Best", "");
                }
            } catch (NullPointerException e) {
                return;
            }
            ArrayList arrayList3 = new ArrayList();
            // Keeps each available value whose text contains the stripped format anywhere
            // (lastIndexOf != -1).
            for (int i = 0; i < arrayList2.size(); i++) {
                if (arrayList2.get(i)
                        .toString()
                        .lastIndexOf(obj) != -1) {
                    arrayList3.add(arrayList2.get(i));
                }
            }
            // The filtered values replace the contents of the list returned by
            // getAvailableSettings, so that list must support clear and addAll.
            arrayList2.clear();
            arrayList2.addAll(arrayList3);
            // Depends on the setting's equals matching the current value; -1 means it was filtered
            // out or isn't offered, and no dialog opens.
            int indexOf = arrayList2.indexOf(captureSetting);
            if (indexOf == -1) {
                int i2 = PerformanceLog.ZERO;
                return;
            }
            // Labels are built from the filtered list, so they stay index-aligned with the choices
            // passed to the dialog.
            ArrayList<String> stringsFromIds = this.activity.resourceIdsToStrings(
                    SettingValueMapper.toResourceIds(
                            arrayList2));
            CameraDevice cameraDevice2 = this.activity.cameraDevice;
            SettingRow settingRow = this.row;
            new SingleChoiceDialog(settingRow, arrayList2, stringsFromIds, indexOf, cameraDevice2).show(
                    this.activity.getSupportFragmentManager(),
                    null);
        }
    }
}
