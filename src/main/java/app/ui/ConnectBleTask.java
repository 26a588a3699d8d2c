/*
 * Connects to a camera over BLE in the background, then finishes the setup on the UI thread and
 * usually hands off to a Wi-Fi connection. doInBackground records BLE as the application's
 * interface and connects through CameraConnector with a shared StopFlag. On reconnect it starts a
 * DeviceSession for Bluetooth models. onPostExecute logs analytics, starts clock sync, rejects
 * some models left in movie capture, and moves a camera out of BLE startup mode. It then either
 * ends the flow for BLE shooting or turns WLAN on and connects to Wi-Fi with stored credentials.
 * Every failure path ends in handleBluetoothFailure on the activity.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import app.tasks.DeviceSession;
import app.util.AnalyticsLogger;
import app.util.BackgroundTask;
import app.util.CameraConnector;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import app.util.StopFlag;
import prefs.PreferenceStore;
import ui.ConnectStateListener;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.SelectBleDeviceActivity;
import com.weldevex.imagesync.SvApplication;
import app.data.PreferenceKey;
import app.data.SavedDeviceInfo;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public final class ConnectBleTask extends BackgroundTask {

    /**
     * The same StopFlag instance goes to CameraConnector.connect, the analytics call and
     * setResultCallback, so one flag follows the whole connection.
     */
    public final StopFlag state = new StopFlag();
    public final SvApplication app;
    public ConnectStateListener view;
    /**
     * When true and the connected model is a Bluetooth model, doInBackground starts a
     * DeviceSession right after connecting.
     */
    public final boolean reconnect;

    public ConnectBleTask(SvApplication app, ConnectStateListener view,
                   boolean reconnect) {
        this.app = app;
        this.view = view;
        this.reconnect = reconnect;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            int logLevel = PerformanceLog.level;
            // BLE is recorded on the application before connecting, so code that reads
            // app.connectionInterface sees BLE even if the connect fails.
            app.connectionInterface = DeviceInterface.BLE;
            // A task cancelled before it runs returns false without touching the camera.
            if (cancelled)
                return false;
            // A failed connect returns false, which onPostExecute turns into
            // handleBluetoothFailure.
            if (!CameraConnector.connect(app, this.state))
                return false;
            final CameraDevice cameraDevice = app.cameraDevice;
            // A null device skips the session start but the connection still counts as successful.
            if (cameraDevice != null && reconnect &&
                    PermissionUtil.isBluetoothModel(cameraDevice.getModel())) {
                DeviceSession.start(cameraDevice);
            }
            return true;
        } catch (Throwable e) {
            String message = e.getMessage();
            int logLevel = PerformanceLog.level;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                final String s = stackTraceElement.toString();
                int lineLogLevel = PerformanceLog.level;
            }
        }
        return false;
    }

    @Override
    public final void onCancelled() {
        // If view is null, cancellation reports nothing.
        if (view != null)
            ((SelectBleDeviceActivity) view).handleBluetoothFailure();
    }

    @Override
    public final void onPostExecute(Object o) {
        // o is the Boolean returned by doInBackground. view is cast to SelectBleDeviceActivity on
        // every path below, so the listener must be that activity.
        Boolean result = (Boolean) o;
        if (view == null)
            return;
        if (!result) {
            ((SelectBleDeviceActivity) view).handleBluetoothFailure();
            return;
        }
        SelectBleDeviceActivity activity = (SelectBleDeviceActivity) view;
        StopFlag state = this.state;
        try {
            int logLevel = PerformanceLog.level;
            // Clearing the activity's reference marks the BLE connect as finished before the
            // settings exchange starts.
            activity.bleConnectTask = null;
            SvApplication application = (SvApplication) activity.getApplication();
            CameraDevice cameraDevice = application.cameraDevice;
            AnalyticsLogger.logContentSelect(activity, cameraDevice.getModel(), cameraDevice.getFirmwareVersion(), 2, state);
            application.startClockSync();
            CameraModel cameraModel = CameraModel.fromLabel(cameraDevice.getModel());
            // Ordinals 10 to 13 select a group of CameraModel entries. These get the extra movie
            // check here and a capture-method check below when a startup mode is chosen.
            switch (cameraModel.ordinal()) {
                case 10:
                case 11:
                case 12:
                case 13: {
                    // These models must not be left in movie capture mode
                    CaptureSetting captureMethod = new CaptureMethod();
                    Response captureSettings = cameraDevice.getCaptureSettings(Arrays.asList(new CaptureSetting[]{captureMethod}));
                    CameraDeviceSetting operationMode = new OperationMode();
                    Response deviceSettings = cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{operationMode}));
                    Result ok = Result.OK;
                    // captureMethod and operationMode are compared after the reads. The flow goes
                    // on only if both reads return OK and the camera is not in CAPTURE mode with
                    // MOVIE selected. PLAYBACK with MOVIE passes, while CAPTURE with MOVIE, or any
                    // failed read, aborts.
                    if (captureSettings.getResult() == ok && deviceSettings.getResult() == ok
                            && (!captureMethod.equals(CaptureMethod.MOVIE) || !operationMode.equals(OperationMode.CAPTURE))) {
                        break;
                    }
                    activity.handleBluetoothFailure();
                    return;
                }
                default:
                    break;
            }
            // The operation mode is read again for every model. A failed read skips the mode
            // switch but does not stop the connection.
            CameraDeviceSetting operationMode = new OperationMode();
            Result modeResult = cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{operationMode}))
                    .getResult();
            Result ok = Result.OK;
            if (modeResult == ok) {
                operationMode.getValue().toString();
                // A camera woken over BLE is switched to capture or playback mode
                if (operationMode.getAvailableSettings() != null
                        && operationMode.getValue().equals(OperationMode.BLE_STARTUP.getValue())) {
                    // The mode is changed only when the camera reports BLE_STARTUP and lists
                    // available settings. When opened from the shooting icon, the target is
                    // CAPTURE. The exception is models 10 to 13 whose capture method is MOVIE or
                    // cannot be read, which go to PLAYBACK. Any other launch goes to PLAYBACK.
                    CameraDeviceSetting targetMode;
                    if (activity.getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false)) {
                        switch (cameraModel.ordinal()) {
                            case 10:
                            case 11:
                            case 12:
                            case 13: {
                                CaptureMethod method = new CaptureMethod();
                                if (cameraDevice.getCaptureSettings(Arrays.asList(new CaptureSetting[]{method}))
                                        .getResult() == ok && !CaptureMethod.MOVIE.equals(method)) {
                                    targetMode = OperationMode.CAPTURE;
                                    break;
                                }
                                targetMode = OperationMode.PLAYBACK;
                                break;
                            }
                            default:
                                targetMode = OperationMode.CAPTURE;
                                break;
                        }
                    } else {
                        targetMode = OperationMode.PLAYBACK;
                    }
                    targetMode.getValue().toString();
                    // The response of the mode change is not checked, and the flow continues
                    // either way.
                    cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{targetMode}));
                }
            }
            String model = cameraDevice.getModel();
            // Coming from the shooting icon with a model that shoots over BLE, the connection ends
            // here (the session was started in doInBackground) and Wi-Fi is never touched.
            if (activity.moveFromShootingIcon && PermissionUtil.isBluetoothModel(model)) {
                // The connection ends here with the same StopFlag passed to setResultCallback.
                activity.setResultCallback(state);
                return;
            }
            // WLAN is switched on in two cases: the read succeeds and the value is null, or the
            // value differs from TRUE and the setting lists available values. If the read fails,
            // nothing is written and the flow still goes on to Wi-Fi.
            CameraDeviceSetting wlanEnable = new WLANEnable();
            Response wlanResponse = cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{wlanEnable}));
            if (wlanResponse.getResult() == ok) {
                if (wlanEnable.getValue() == null) {
                    wlanResponse = cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{WLANEnable.TRUE}));
                } else {
                    CameraDeviceSetting.Value value = wlanEnable.getValue();
                    CameraDeviceSetting enabled = WLANEnable.TRUE;
                    if (!value.equals(enabled.getValue()) && wlanEnable.getAvailableSettings() != null) {
                        wlanResponse = cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{enabled}));
                    }
                }
            }
            wlanResponse.getResult();
            Context applicationContext = activity.getApplicationContext();
            // Credentials come from the cached record for this device when one exists. Otherwise
            // they come from the last access point stored in preferences.
            SavedDeviceInfo savedDevice = PermissionUtil.loadCachedDevice(applicationContext, cameraDevice);
            String password = "";
            String bssid;
            String ssid;
            String security;
            if (savedDevice != null) {
                ssid = savedDevice.ssid;
                PreferenceManager.getDefaultSharedPreferences(applicationContext);
                String encryptedPassword = savedDevice.password;
                String accessKey = savedDevice.accessKey;
                // The password is decrypted only when both the Base64 ciphertext and the Base64
                // AES key are non-empty. Otherwise it stays the empty string.
                if (!encryptedPassword.equals("") && !accessKey.equals("")) {
                    byte[] keyBytes = Base64.decode(accessKey, 0);
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                    byte[] encrypted = Base64.decode(encryptedPassword, 0);
                    // Because decryption starts from an empty array, a GeneralSecurityException
                    // leaves the password as the empty string instead of aborting the connection.
                    byte[] decrypted = new byte[0];
                    try {
                        decrypted = PermissionUtil.decryptAes(encrypted, keySpec);
                    } catch (GeneralSecurityException e2) {
                        e2.printStackTrace();
                    }
                    password = new String(decrypted);
                }
                security = savedDevice.security;
                bssid = savedDevice.bssid;
            } else {
                PreferenceStore preferenceStore = new PreferenceStore(activity);
                ssid = preferenceStore.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                // The password and key are read from default shared preferences by string key,
                // while the SSID, security and BSSID come from PreferenceStore.
                String storedPassword = defaultSharedPreferences.getString("SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD", "");
                String storedAccessKey = defaultSharedPreferences.getString("SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY", "");
                if (!storedPassword.equals("") && !storedAccessKey.equals("")) {
                    byte[] keyBytes = Base64.decode(storedAccessKey, 0);
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                    byte[] encrypted = Base64.decode(storedPassword, 0);
                    byte[] decrypted = new byte[0];
                    try {
                        decrypted = PermissionUtil.decryptAes(encrypted, keySpec);
                    } catch (GeneralSecurityException e2) {
                        e2.printStackTrace();
                    }
                    password = new String(decrypted);
                }
                security = preferenceStore.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY);
                bssid = preferenceStore.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);
            }
            // From API level 29 the activity connects to Wi-Fi itself. Below that, a
            // WlanConnectTask is stored on the activity and run with the application context.
            if (Build.VERSION.SDK_INT >= 29) {
                activity.connectWifi(ssid, password, security, bssid, activity);
            } else {
                (activity.wifiConnectTask = new WlanConnectTask((SvApplication) activity.getApplication(), ssid, password, security, false, activity))
                        .execute(new Context[]{applicationContext});
            }
        } catch (Throwable e) {
            e.getMessage();
            int logLevel = PerformanceLog.level;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                stackTraceElement.toString();
                int lineLogLevel = PerformanceLog.level;
            }
            // Any exception during the settings exchange or credential handling is reported as a
            // Bluetooth failure.
            activity.handleBluetoothFailure();
        }
    }

}
