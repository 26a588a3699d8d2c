/*
 * Repeating timer task whose action is chosen by a mode number. Modes 0 to 2 check NFC or Wi-Fi
 * state on each run and, once their condition holds, cancel themselves and hand off to
 * ConnectionNavigator. Any other mode, which the MainActivity constructor sets to 3, runs a loop
 * inside a single run: it tries a Wi-Fi reconnect through CameraConnector, falls back to BLE among
 * bonded devices whose names are in the saved history, then wires the connected camera into
 * MainActivity. In that mode cancel() sets stopped, which the loop and the BLE scan poll so that
 * they exit. The BLE path shares the static MainActivity.cameraDevice and the application's
 * cameraDevice and connectionInterface fields.
 */
package app.tasks;

import android.Manifest;
import android.content.Context;
import android.nfc.NfcAdapter;

import androidx.preference.PreferenceManager;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SvApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import app.ui.MainCameraEventListener;
import app.ui.SettingsFragment;

import app.util.AnalyticsLogger;
import app.util.CameraConnector;
import app.util.PermissionUtil;
import app.util.StopFlag;

import deferred.ConnectionNavigator;
import deferred.ReturnDelayedTask;

import app.wifisetup.WifiUtils;

import tracking.AppInfo;

public final class CameraConnectTask extends TimerTask {

    /**
     * 0, 1 and 2 select the state checks in run; every other value takes the reconnect loop, which
     * needs a MainActivity context.
     */
    public final int mode;
    /**
     * Carries two meanings: in modes 0 to 2 it is the flag passed on to
     * ConnectionNavigator.navigate, and in mode 3 it is the stop request for the reconnect loop.
     */
    public boolean stopped;
    public final Context context;
    /**
     * MainActivity用のカメラ再接続タスク.
     */
    public CameraConnectTask(MainActivity mainActivity) {
        // Mode 3 falls to the default branch of run, which casts the context back to MainActivity.
        this.mode = 3;
        this.context = mainActivity;
        this.stopped = false;
    }

    /**
     * CameraConnectTask.
     *
     * @param context Activityコンテキスト
     * @param taskNo  タスク番号
     * @param flag    画面遷移時に渡すフラグ
     */
    public CameraConnectTask(Context context, int taskNo, boolean flag) {
        // TaskScheduler passes 0, 1 or 2 here, so the flag is only ever a navigation flag and
        // cancel() leaves it unchanged.
        this.mode = taskNo;
        this.context = context;
        this.stopped = flag;
    }

    /**
     * Only mode 3 sets stopped, so a loop already inside run sees the request on its next check;
     * the timer itself is cancelled in every mode.
     */
    @Override
    public boolean cancel() {

        switch (this.mode) {
            case 3:
                stopped = true;
                break;
        }
        return super.cancel();
    }

    @Override
    public final void run() {
        Context context;

        switch (this.mode) {

            // Fires once an NFC adapter exists and is enabled.
            case 0:

                context = this.context;
                NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
                if (nfcAdapter != null && nfcAdapter.isEnabled()) {

                    // Cancelling first stops the timer from scheduling further runs, so the
                    // navigation happens only once.
                    this.cancel();

                    ConnectionNavigator connectionNavigator =
                            new ConnectionNavigator(context);
                    connectionNavigator.navigate(stopped);
                }
                break;

            // Fires when Wi-Fi is not connected, or when NFC is missing or disabled.
            case 1:

                context = this.context;
                if (!WifiUtils.isWifiConnected(context)
                        || NfcAdapter.getDefaultAdapter(context) == null
                        || !NfcAdapter.getDefaultAdapter(context).isEnabled()) {

                    this.cancel();

                    ConnectionNavigator connectionNavigator =
                            new ConnectionNavigator(context);
                    connectionNavigator.navigate(stopped);
                }
                break;

            // Fires when Wi-Fi is no longer connected.
            case 2:

                context = this.context;
                if (!WifiUtils.isWifiConnected(context)) {

                    this.cancel();

                    ConnectionNavigator connectionNavigator =
                            new ConnectionNavigator(context);
                    connectionNavigator.navigate(stopped);

                }
                break;

            default:

                final MainActivity mainActivity = (MainActivity) this.context;
                CameraDevice candidate;
                while (!stopped) {

                    // Once the application is in the background, device detection is stopped and
                    // the loop ends.
                    if (mainActivity.application.inBackground) {
                        mainActivity.stopDeviceDetection();
                        break;
                    }

                    // Reconnecting is attempted only while MainActivity is the current screen;
                    // otherwise detection stops and the loop ends.
                    if (AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")) {
                        CameraDeviceDetector.setContext(mainActivity.activity);
                        // Wi-Fi is assumed first; the BLE branch overwrites this only after a
                        // successful BLE connect.
                        mainActivity.application.connectionInterface = DeviceInterface.WLAN;

                        // 再接続（WiFi）。接続できなければBLEで再接続
                        if (!WifiUtils.isWifiConnected(mainActivity.application)
                                || !CameraConnector.connect(mainActivity.application, new StopFlag())) {

                            // BLE auto-reconnect
                            if (!PermissionUtil.hasPermission(mainActivity.activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                    !PermissionUtil.hasBluetoothPermission(mainActivity.activity) ||
                                    !WifiUtils.isWifiAvailable(mainActivity.activity)) {
                                // no reconnection
                                return;
                            } else {
                                // BLE reconnect also requires the auto-reconnection preference,
                                // which defaults to false.
                                final boolean autoReconnect =
                                        PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext())
                                                .getBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION", false);
                                if (!autoReconnect) {
                                    return;
                                }
                            }

                            // BLE接続
                            List<String> bondedNames = CameraDeviceDetector.getBondedBleDeviceNames();
                            // Every early return below leaves run, so the whole loop ends rather
                            // than retrying.
                            List<String> savedNames = PermissionUtil.getHistoryNames(mainActivity.activity);
                            if (savedNames.isEmpty() || bondedNames.isEmpty()) {
                                return;
                            }
                            // Keeps bonded names that also appear in the history, in bonded order;
                            // bonded [A, B] with saved [B, C] gives [B].
                            List<String> candidateNames = new ArrayList<>();
                            for (String name : bondedNames) {
                                if (savedNames.contains(name)) {
                                    candidateNames.add(name);
                                }
                            }
                            if (candidateNames.isEmpty()) {
                                // 再接続候補無
                                return;
                            }

                            candidate = null;
                            if (!stopped) {
                                // Scans BLE for up to 10 s and polls the detected list every 100
                                // ms while the detector reports DETECTING.
                                CameraDeviceDetector.startDetect(DeviceInterface.BLE, 10000); // 10sec
                                detect:
                                while (CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) {
                                    if (stopped) {
                                        break;
                                    }
                                    List<CameraDevice> devices = CameraDeviceDetector.getDetectedCameraDevice(DeviceInterface.BLE);
                                    // The first detected device whose BLE name is a candidate ends
                                    // the scan; it is kept only if MainActivity is still current.
                                    for (CameraDevice device : devices) {
                                        if (candidateNames.contains(CameraDeviceDetector.getBleDeviceName(device))) {
                                            if (stopped) {
                                                break detect;
                                            }
                                            if (AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")) {
                                                CameraDeviceDetector.getBleDeviceName(device);
                                                candidate = device;
                                                break detect;
                                            } else {
                                                break detect;
                                            }
                                        }
                                        // These checks run after each device that does not match,
                                        // so a stop request or a screen change ends the scan
                                        // without waiting for the timeout.
                                        if (stopped) {
                                            break detect;
                                        }
                                        if (!AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")) {
                                            break detect;
                                        }
                                    }
                                    try {
                                        Thread.sleep(100); // 100msec
                                    } catch (InterruptedException ignored) {
                                    }
                                }
                            }
                            // The chosen device is held in the static MainActivity field while it
                            // is configured and connected, and the field is cleared afterwards.
                            MainActivity.cameraDevice = candidate;

                            if (candidate == null) {
                                return;
                            }
                            CameraDeviceDetector.getBleDeviceName(candidate);
                            // Background image sync and sort mode are switched off before
                            // connecting.
                            MainActivity.cameraDevice.setBackgroundSyncImages(false);
                            MainActivity.cameraDevice.setSortMode(false);
                            Response response = MainActivity.cameraDevice.connect(DeviceInterface.BLE);
                            // On success, a log event is sent with value 2 and the application
                            // records BLE as the interface along with the device.
                            if (response.getResult() == Result.OK) {
                                AnalyticsLogger.logContentSelectOff(mainActivity.activity, 2, MainActivity.cameraDevice.getModel(), MainActivity.cameraDevice.getFirmwareVersion());
                                mainActivity.application.connectionInterface = DeviceInterface.BLE;
                                mainActivity.application.cameraDevice = MainActivity.cameraDevice;
                            }
                            MainActivity.cameraDevice = null;
                            if (response.getResult() != Result.OK) {
                                return;
                            }
                        }
                    } else {
                        mainActivity.stopDeviceDetection();
                        break;
                    }
                    // Reached after a Wi-Fi connect or a successful BLE connect; the camera is
                    // read back from the application object.
                    mainActivity.connectedCamera = mainActivity.application.cameraDevice;
                    AnalyticsLogger.logContentSelectOff(mainActivity.activity, 1, mainActivity.connectedCamera.getModel(), mainActivity.connectedCamera.getFirmwareVersion());
                    mainActivity.application.startClockSync();
                    SettingsFragment pendingOverlay = mainActivity.pendingOverlay;
                    if (pendingOverlay != null) {
                        // Refreshes the pending settings screen's application and camera
                        // references, then posts ReturnDelayedTask with code 4 to the UI thread.
                        pendingOverlay.camera = (pendingOverlay.app =
                                (SvApplication) pendingOverlay.getActivity().getApplication()).cameraDevice;
                        pendingOverlay.getActivity().runOnUiThread(new ReturnDelayedTask(pendingOverlay, 4));
                    }
                    boolean fix = false;
                    // Adds a MainCameraEventListener only when the camera has none yet, so
                    // reconnecting the same device does not register it twice.
                    for (CameraEventListener listener : mainActivity.connectedCamera.getEventListeners()) {
                        if (listener instanceof MainCameraEventListener) {
                            fix = true;
                            break;
                        }
                    }
                    if (!fix) {
                        mainActivity.connectedCamera.addEventListener(new MainCameraEventListener(mainActivity));
                    }
                    // Afterwards the while condition is checked again, and the loop repeats unless
                    // stopped has been set.
                    mainActivity.stopDeviceDetection();
                }
                break;
        }
    }
}
