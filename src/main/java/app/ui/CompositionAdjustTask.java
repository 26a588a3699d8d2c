/*
 * Toggles the camera's composition-adjustment setting. onPreExecute flips the value held in the
 * one-element array and sets the row's check state to match, then doInBackground sends that new
 * value to the camera.
 */
package app.ui;

import app.util.BackgroundTask;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;

import java.util.Arrays;

public final class CompositionAdjustTask extends BackgroundTask {
    public final ShootingSettingClickListener owner;
    public final CompositionAdjustmentEnable[] enables;

    public CompositionAdjustTask(ShootingSettingClickListener owner, CompositionAdjustmentEnable[] enables) {
        super();
        this.owner = owner;
        this.enables = enables;
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        Void[] params = (Void[]) voids;
        owner.activity.cameraDevice.setCaptureSettings(Arrays.asList(new CaptureSetting[]{enables[0]}));
        return null;
    }

    @Override
    public final void onPreExecute() {
        CompositionAdjustmentEnable[] enables = this.enables;
        // Values are compared by their string form; any value other than ON turns the setting on,
        // and ON turns it off.
        if (!enables[0].getValue().toString().equals(CompositionAdjustmentEnable.ON.getValue().toString())) {
            owner.row.setChecked(true);
            // The array is the caller's own reference, so the caller sees the new value written
            // into it.
            enables[0] = CompositionAdjustmentEnable.ON;
            return;
        }
        owner.row.setChecked(false);
        enables[0] = CompositionAdjustmentEnable.OFF;
    }
}
