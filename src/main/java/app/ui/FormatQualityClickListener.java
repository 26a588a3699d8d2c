/*
 * Opens a choice dialog limited to the format and quality values that share the current value's
 * format part. The current setting is read from the camera and its quality suffix is stripped. The
 * available list is then narrowed to entries containing what remains, and the dialog opens on the
 * owner's row with the current value preselected.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;

import app.shooting.SettingValueMapper;

import java.util.ArrayList;
import java.util.List;

public final class FormatQualityClickListener implements View.OnClickListener {

    public final FormatRowUpdater owner;

    public FormatQualityClickListener(FormatRowUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        List<CaptureSetting> currentCaptureSettings;
        CaptureSetting tmpSetting = new StillImageCaptureFormatAndQuality();
        CameraDevice cameraDevice = this.owner.owner.activity.cameraDevice;
        // If the read fails, the click does nothing.
        if (CameraSettingAccess.getSettings(new CaptureSetting[]{tmpSetting}, cameraDevice) == Result.OK) {
            currentCaptureSettings = tmpSetting.getAvailableSettings();
            List<CaptureSetting> newCaptureSettings;
            String removedValue = tmpSetting.getValue().toString();

            try {
                // Only one suffix is stripped, tested in Good, Better, Best order. For example,
                // "JPEG Best" becomes "JPEG", and a value with none of the three words is kept
                // whole.
                if (removedValue.contains("Good")) {
                    removedValue = removedValue.replaceAll(" Good", "");
                } else if (removedValue.contains("Better")) {
                    removedValue = removedValue.replaceAll(" Better", "");
                } else if (removedValue.contains("Best")) {
                    removedValue = removedValue.replaceAll(" Best", "");
                }
            } catch (NullPointerException e) {
                return;
            }

            newCaptureSettings = new ArrayList<>();
            for (int i = 0; i < currentCaptureSettings.size(); i++) {
                // lastIndexOf != -1 is a plain substring test. With "JPEG", every entry whose text
                // contains it anywhere is kept.
                if (currentCaptureSettings.get(i).toString().lastIndexOf(removedValue) != -1) {
                    newCaptureSettings.add(currentCaptureSettings.get(i));
                }
            }
            // The narrowed entries replace the contents of the list object returned by
            // getAvailableSettings; no new list is passed on.
            currentCaptureSettings.clear();
            currentCaptureSettings.addAll(newCaptureSettings);

            // The selection relies on CaptureSetting equality. If the current value did not
            // survive filtering, no dialog opens.
            int selected = currentCaptureSettings.indexOf(tmpSetting);
            if(selected == -1)
            {
                return;
            }
            SingleChoiceDialog captureSettingDialog = new SingleChoiceDialog(this.owner.row, currentCaptureSettings, owner.owner.activity.resourceIdsToStrings(SettingValueMapper.getResourceIds(currentCaptureSettings)), selected, this.owner.owner.activity.cameraDevice);
            captureSettingDialog.show(this.owner.owner.activity.getSupportFragmentManager(), null);
        }

    }
}
