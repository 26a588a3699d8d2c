/*
 * Receives the result of a Bluetooth-triggered switch to Wi-Fi and updates the main screen to
 * match. On success it logs the connection and then either shows a dialog or, for a manual
 * connect, adopts the application's camera device, starts clock sync and opens the camera tab. On
 * failure it records an exception and shows an error dialog.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import app.util.AnalyticsLogger;
import com.weldevex.imagesync.util.DialogUtil;
import app.util.StopFlag;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

public class WifiSwitchCallback {
    public final MainActivity activity;
    /**
     * Chooses the success branch; MainTabListener passes false, which leads to the camera tab.
     */
    public final boolean bleAutoConnect;
    public final CameraDevice camera;
    public WifiSwitchCallback(MainActivity activity, boolean bleAutoConnect, CameraDevice camera) {
        this.activity = activity;
        this.bleAutoConnect = bleAutoConnect;
        this.camera = camera;
    }

    /**
     * success is unboxed, so it must not be null.
     */
    public void onWifiSwitched(Boolean success, StopFlag stopFlag) {
        // Skips all UI work once the activity is being destroyed or finishing.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (success) {
            if (this.bleAutoConnect) {
                // Logs with the camera passed in at construction, while the other branch uses the
                // application's device.
                AnalyticsLogger.logContentSelect(activity.activity, camera.getModel(), camera.getFirmwareVersion(), 3, stopFlag);
                DialogUtil.showDialog(activity, null);
            } else {
                // Taken from the application rather than the camera field, so the logs and tab
                // follow the device the application now holds.
                activity.connectedCamera = activity.application.cameraDevice;
                AnalyticsLogger.logContentSelect(activity.activity, activity.connectedCamera.getModel(), activity.connectedCamera.getFirmwareVersion(), 3, stopFlag);
                activity.application.startClockSync();
                activity.selectTab("cameraImages");
            }
        } else {
            Exception e = new Exception("Failed to switch WiFi via auto bluetooth connection");
            FirebaseCrashlytics.getInstance().recordException(e);
            if (!activity.isFinishing()) {
                // The OK button is handled by DialogClickListener2 with the activity and 4.
                new AlertDialog.Builder(activity).setMessage(R.string.error_msg_wifi_connection).setPositiveButton("OK", new DialogClickListener2(activity, 4)).setCancelable(false).show();
            }
        }
    }
}
