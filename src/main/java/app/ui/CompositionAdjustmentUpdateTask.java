package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.weldevex.imagesync.ShootingActivity;

import app.util.BackgroundTask;
import deferred.ReturnDelayedTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends a composition adjustment built from the values list to the camera off the UI thread. On
 * success it updates the shooting screen's offset labels and move buttons, then after one second
 * posts ReturnDelayedTask with code 5 on the main looper. The original offsets decide how the
 * screen is updated: all zero means a reset.
 */
public final class CompositionAdjustmentUpdateTask extends BackgroundTask {
    public final ShootingActivity activity;
    /**
     * Expected to hold at least three Integers, read as X, Y and rotation in that order.
     */
    public final ArrayList values;
    public final int originalX;
    public final int originalY;
    public final int originalZ;

    public CompositionAdjustmentUpdateTask(ShootingActivity activity, ArrayList values, int originalX, int originalY, int originalZ) {
        this.activity = activity;
        this.values = values;
        this.originalX = originalX;
        this.originalY = originalY;
        this.originalZ = originalZ;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Void[] empty = (Void[]) params;
        CompositionAdjustment compositionAdjustment = new CompositionAdjustment(this.values);
        // The camera's Response is returned for onPostExecute to inspect.
        return this.activity.cameraDevice.setCaptureSettings(Arrays.asList(new CaptureSetting[]{compositionAdjustment}));
    }

    @Override
    public final void onPostExecute(Object object) {
        Response response = (Response) object;
        // On any result other than OK nothing on screen changes and no delayed task is posted.
        if (response.getResult() == Result.OK) {
            ArrayList values = this.values;
            final int valueX = (Integer) values.get(0);
            final int valueY = (Integer) values.get(1);
            final int valueZ = (Integer) values.get(2);
            // A reset shows 0 in all three labels and makes all six move buttons visible, ignoring
            // the new values.
            if (originalX == 0 && originalY == 0 && originalZ == 0) { // reset
                activity.moveXText.setText(String.valueOf(0));
                activity.moveYText.setText(String.valueOf(0));
                activity.moveRText.setText(String.valueOf(0));

                activity.moveClockwiseButton.setVisibility(View.VISIBLE);
                activity.moveCounterClockwiseButton.setVisibility(View.VISIBLE);
                activity.moveUpButton.setVisibility(View.VISIBLE);
                activity.moveDownButton.setVisibility(View.VISIBLE);
                activity.moveLeftButton.setVisibility(View.VISIBLE);
                activity.moveRightButton.setVisibility(View.VISIBLE);
            } else { // one click
                activity.moveXText.setText(String.valueOf(valueX));
                activity.moveYText.setText(String.valueOf(valueY));
                // Rotation is shown negated, so values 3, -2 and 4 display as 3, -2 and -4, while
                // updateMoveButtons gets the unnegated values.
                activity.moveRText.setText(String.valueOf(-valueZ));

                activity.updateMoveButtons(valueX, valueY, valueZ);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new ReturnDelayedTask(this, 5), 1000);
        }

    }
}
