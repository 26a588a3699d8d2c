/*
 * Drops the Wi-Fi link to the connected camera when the app goes to the background, first opening
 * a Bluetooth path where the camera supports one. It reads the camera device from the owning
 * task's application and tells the camera to turn its WLAN off. It records the BLE name for a
 * later reconnect, then disconnects both the camera's WLAN interface and the phone's Wi-Fi. On
 * newer platforms it may post a follow-up task to the main thread.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.BLEEnableCondition;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.SvApplication;

import java.util.Arrays;

import app.util.AnalyticsLogger;
import app.util.PermissionUtil;
import deferred.ReturnDelayedTask;

public class BackgroundDisconnectTask implements Runnable {
    public final ApplicationTask owner;
    public BackgroundDisconnectTask(ApplicationTask owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        SvApplication application = owner.application;
        // Any Throwable from these steps ends the run silently, so a failure partway through
        // leaves the later steps undone.
        try {
            if (application.cameraDevice == null) {
                return;
            }
            if (PermissionUtil.supportsBle(application.cameraDevice)) {
                // Bluetooth is set up only when history names exist; with an empty history the run
                // goes straight to disabling WLAN.
                if (!PermissionUtil.getHistoryNames(application.getApplicationContext()).isEmpty()) {
                    BLEEnableCondition BLEEnableConditionSetting = new BLEEnableCondition();
                    // Keep a Bluetooth link while in background if the camera allows it
                    if (application.cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{BLEEnableConditionSetting})).getResult() == Result.OK
                            && BLEEnableConditionSetting.getValue() != null
                            && (BLEEnableConditionSetting.getValue().equals(BLEEnableCondition.ENABLE_ANYTIME.getValue()) || BLEEnableConditionSetting.getValue().equals(BLEEnableCondition.ENABLE_POWER_ON.getValue()))) {
                        application.cameraDevice.connect(DeviceInterface.BLE);
                        AnalyticsLogger.logCrashlyticsMessage("[Enter Background] Connect to bluetooth on background.");
                    }
                }
                // Runs after any Bluetooth connect above, so the camera's WLAN is turned off while
                // the BLE link may already be up.
                application.cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{WLANEnable.FALSE}));
                // Stored on the application so a later reconnect can find the camera by its BLE
                // name.
                application.pendingDeviceName = CameraDeviceDetector.getBleDeviceName(application.cameraDevice);
            }
            application.cameraDevice.disconnect(DeviceInterface.WLAN);
            AnalyticsLogger.logCrashlyticsMessage("[Enter Background] Disconnect from wifi on background.");
            WifiManager wifiManager = (WifiManager) application.getApplicationContext().getApplicationContext().getSystemService("wifi");
            // Drops the phone's own Wi-Fi network as well, not just the camera's WLAN session.
            wifiManager.disconnect();
            // True from API level 35 upward.
            if (Build.VERSION.SDK_INT > 34) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
                // A missing key reads as 0, so the follow-up is posted when no sync time has been
                // stored yet.
                if (preferences.getInt("SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME", 0) == 0) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new ReturnDelayedTask(this, 12));
                }
            }
        } catch (Throwable th) {
        }
    }
}
