package app.ui;

import app.util.BackgroundTask;
import app.settings.view.SettingClickListener;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;

import java.util.Arrays;

/**
 * Toggles the composition adjustment capture setting. onPreExecute flips the value in the shared
 * one-element array and the row's check box, then doInBackground sends that new value to the
 * camera.
 */
public final class CompositionAdjustmentToggleTask extends BackgroundTask {
    public final SettingClickListener holder;
    /**
     * One-element holder shared with the caller, so the flipped value outlives the task.
     */
    public final CompositionAdjustmentEnable[] check;
    public CompositionAdjustmentToggleTask(SettingClickListener holder, CompositionAdjustmentEnable[] check){
        this.holder = holder;
        this.check = check;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] empty = (Void[]) params;
        CameraDevice cameraDevice = ((CompositionAdjustUpdater) this.holder.target).refresher
                .activity.cameraDevice;
        cameraDevice.setCaptureSettings(Arrays.asList(new CaptureSetting[]{this.check[0]}));
        return null;
    }

    @Override
    public final void onPreExecute() {
        // Values are compared by their string form. Anything other than ON becomes ON, and ON
        // becomes OFF.
        if (!this.check[0].getValue().toString()
                .equals(CompositionAdjustmentEnable.ON.getValue().toString())) {
            ((CompositionAdjustUpdater) this.holder.target).row.setChecked(true);
            this.check[0] = CompositionAdjustmentEnable.ON;
        } else {
            ((CompositionAdjustUpdater) this.holder.target).row.setChecked(false);
            this.check[0] = CompositionAdjustmentEnable.OFF;
        }
    }
}
