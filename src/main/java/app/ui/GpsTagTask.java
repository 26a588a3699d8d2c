/*
 * Runs as a timer task that pushes the device's last known location to a connected camera as GPS
 * data. Each tick passes a chain of early exits: location updates off, no fix, no WLAN or BLE
 * link, an unsupported model, or geotagging turned off on the camera. The shared LocationTracker
 * holds the location, the running flag and the handler. The running flag chooses between sending
 * now and scheduling a delayed resend, and a successful send clears it.
 */
package app.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import app.util.PerformanceLog;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.GPSInformation;
import deferred.ReturnDelayedTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;
import java.util.TimerTask;

/**
 * Holds no state of its own. Every value read or written goes through the tracker passed to the
 * constructor, so successive ticks see the same flags.
 */
public final class GpsTagTask extends TimerTask {

    public final LocationTracker state;
    public GpsTagTask(LocationTracker state) {

        this.state = state;

    }

    @Override
    public final void run() {

        // When updates are off, this tick only asks the tracker to start them, and a later tick
        // uses the resulting location.
        if(!state.locationActive) {
            state.requestUpdates();
            return;
        }

        if(state.lastLocation == null) {
            int logLevel = PerformanceLog.level;
            return;
        }

        CameraDevice mDevice = state.app.cameraDevice;
        if(mDevice == null ||
                (!mDevice.isConnected(DeviceInterface.WLAN) &&
                        !mDevice.isConnected(DeviceInterface.BLE))) {

            // Without a WLAN or BLE connection and with the app in the background, at most one
            // CameraTask connect attempt is started; LocationTracker.instance guards against
            // starting a second one.
            if(state.app.inBackground && LocationTracker.instance == null) {

                Context context = state.context;
                androidx.constraintlayout.core.state.b onCompletion = new androidx.constraintlayout.core.state.b(26);
                CameraTask instance = new CameraTask();
                instance.argument = context;
                instance.target = onCompletion;
                LocationTracker.instance = instance;
                instance.execute();

            }
            return;
        }
        String modelName = mDevice.getModel();
        if(modelName == null) return;
        CameraModel type = CameraModel.fromLabel(modelName);
        int ordinal = type.ordinal();
        // The cases test enum ordinals, so they follow the declaration order of CameraModel.
        // Inserting or moving a constant there changes which models receive location data; only
        // ordinals 3, 4 and 10 to 13 continue.
        switch (ordinal) {

            case 10:
            case 11:
            case 12:
            case 13:
            case 3:
            case 4:
                break;
            default:
                return;
        }
        CameraDeviceSetting geoSetting = new GEOTaggingEnable();
        // The geotagging value is read back from the same setting object passed in here. A non-OK
        // result ends the tick without sending.
        Response response = mDevice.getCameraDeviceSettings(Collections.singletonList(geoSetting));
        if(response.getResult() != Result.OK) return;
        GEOTaggingEnable.Value geoValue = (GEOTaggingEnable.Value) geoSetting.getValue();
        if(geoValue == null) return;
        if(!((Boolean)geoValue.get())) return;
        // While running is false, a main-thread handler has the last location sent again after
        // 600000 ms, which is ten minutes (ReturnDelayedTask kind 3); only one post is kept
        // pending because the handler is checked for null first.
        if(state.running) {
            // Dropping a pending delayed post before sending keeps a queued ten-minute resend from
            // firing after this direct send. Nulling the field lets the next non-running tick
            // schedule a fresh one.
            if(state.handler != null) {
                state.handler.removeCallbacksAndMessages(null);
                state.handler = null;
            }
            Location location = state.lastLocation;
            ArrayList<CameraDeviceSetting> settingList = new ArrayList<>();
            // Latitude, longitude and altitude come straight from the Location. Its time, in
            // milliseconds since the epoch, becomes a Date.
            GPSInformation.GPSData gpsData = new GPSInformation.GPSData(
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAltitude(),
                    new Date(location.getTime()));
            CameraDeviceSetting gpsSetting = new GPSInformation(gpsData);
            settingList.add(gpsSetting);
            Response response3 = mDevice.setCameraDeviceSettings(settingList);

            Objects.toString(response3.getResult());
            int logLevel = PerformanceLog.level;
            if(response3.getResult() == Result.OK) {

                // Only an OK response clears running, so a failed send is retried on the next
                // tick. After a success, ticks take the delayed path.
                state.running = false;

            }
        } else {
            if(state.handler == null) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                state.handler = mHandler;
                state.handler.postDelayed(new ReturnDelayedTask(this, 3), 600000L);
            }
            return;
        }
    }

}
