/*
 * Background task that switches one of two camera flags: auto resize when settingIndex is 0, and
 * geotagging for any other index. On the main thread it then stores the new state in
 * SettingsFragment and refreshes the matching row.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.AutoResizeEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.util.BackgroundTask;

import java.util.Arrays;

/**
 * Background task updating the selected toggle setting and refreshing the UI.
 */
public final class SettingToggleTask extends BackgroundTask {
    /**
     * The value sent and stored is the opposite of this one; true sends FALSE.
     */
    public final boolean enable;
    /**
     * 0 selects auto resize; every other value selects geotagging.
     */
    public final int settingIndex;
    public final CameraDevice device;
    public final SettingsFragment owner;

   public SettingToggleTask(SettingsFragment activity, CameraDevice cameraDevice, boolean z, int i) {
       super();
       this.settingIndex = i;
       this.owner = activity;
       this.device = cameraDevice;
       this.enable = z;
   }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        switch (settingIndex) {
            case 0: {
                Void[] voidArr2 = (Void[]) voidArr;
                // enable true sends AutoResizeEnable.FALSE, and enable false sends TRUE.
                CameraDeviceSetting[] setting = {enable ? AutoResizeEnable.FALSE : AutoResizeEnable.TRUE};
                boolean result = this.device.setCameraDeviceSettings(Arrays.asList(setting))
                        .getResult() == Result.OK;
                // Only Result.OK counts as success; the boolean is boxed for onPostExecute.
                return result;
            }
            default: {
                Void[] voidArr2 = (Void[]) voidArr;
                CameraDeviceSetting[] setting = {enable ? GEOTaggingEnable.FALSE : GEOTaggingEnable.TRUE};
                return this.device.setCameraDeviceSettings(Arrays.asList(setting))
                        .getResult() == Result.OK;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The stored flag and the row are set to !enable only when the camera accepted the
        // change, matching the value that was sent.
        switch (settingIndex) {
            case 0: {
                Boolean flag = (Boolean) obj;
                // A failed change leaves both the fragment field and the row as they were.
                if (!flag) return;
                this.owner.autoResizeEnabled = !enable;
                ((SettingRow) this.owner.rootView.findViewById(R.id.setting_row_auto_resize))
                        .updateCheckView(3, this.owner.autoResizeEnabled);
                return;
            }
            default: {
                Boolean flag = (Boolean) obj;
                if (!flag) return;
                this.owner.geoTaggingEnabled = !enable;
                ((SettingRow) this.owner.rootView.findViewById(R.id.setting_row_location_sync))
                        .updateCheckView(3, this.owner.geoTaggingEnabled);
                return;
            }
        }
    }
}
