/*
 * Connects to a camera over Bluetooth LE and then either starts a Bluetooth session or moves the
 * link onto the camera's Wi-Fi access point. onPreExecute shows a progress dialog that the user
 * cannot cancel. doInBackground does all device work and turns any throwable into false.
 * onPostExecute and onCancelled close the dialog and report the outcome, with the shared StopFlag,
 * to the optional WifiSwitchCallback. On Android Q and later the Wi-Fi join goes through
 * connectToCameraWifi, which polls the volatile connectionState field while a registered
 * WifiNetworkCallback2, handed this task, is active.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import app.tasks.DeviceSession;
import app.ui.CameraModel;
import app.ui.ConnectResult;
import app.ui.WifiNetworkCallback2;
import app.ui.WifiSpecifierFactory;
import app.ui.WifiSwitchCallback;
import gallery.ProgressDialog;
import app.data.SavedDeviceInfo;
import app.wifisetup.WifiUtils;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.SvApplication;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

public final class ConnectBleTask extends BackgroundTask<Void, Void, Boolean> {
    public final ProgressDialog progressDialog;
    public final SvApplication app;
    public final Fragment fragment;
    public final Context context;
    public final CameraDevice camera;

    /**
     * Decides two things later on: which operation mode is written, and whether a Bluetooth model
     * stays on BLE with a DeviceSession instead of switching to Wi-Fi.
     */
    public boolean fromUser = false;
    /**
     * Read once per second by connectToCameraWifi. Nothing in this class assigns it, so it stays
     * null unless other code holding this task sets it.
     */
    public volatile ConnectResult connectionState = null;

    @Nullable
    public WifiSwitchCallback callback = null;

    /**
     * The same instance goes to CameraConnector.connect and to the callback, so both see one stop
     * signal.
     */
    public final StopFlag stopFlag = new StopFlag();

    /**
     * getActivity() must be non-null here, or getApplication() throws, so the fragment has to be
     * attached when the task is built.
     */
    public ConnectBleTask(CameraDevice camera, @NonNull Fragment fragment, boolean fromUser, @Nullable WifiSwitchCallback callback) {

        this.fragment = fragment;
        this.context = fragment.getContext();
        this.app = (SvApplication) fragment.getActivity().getApplication();
        this.camera = camera;
        this.fromUser = fromUser;
        this.callback = callback;

        progressDialog = new ProgressDialog();
    }

    @Override
    public final void onPreExecute() {
        // With no camera the task cancels itself before the dialog is ever shown.
        if (camera == null) {
            cancel(true);
            return;
        }

        // Not cancelable, so the dialog stays until onPostExecute or onCancelled dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show(fragment.getParentFragmentManager(), "ProgressDialog");
    }

    @Override
    @WorkerThread
    public final Boolean doInBackground(Void... voids) {
        try {
            camera.isConnected(DeviceInterface.BLE);
            // Polls the BLE link every 100 ms for at most 30 seconds. For example, a link that
            // appears after 2.5 s ends the loop after about 25 sleeps.
            long startTime = System.currentTimeMillis();
            while (!camera.isConnected(DeviceInterface.BLE)) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 30000L || cancelled) {
                    return false;
                }
                Thread.sleep(100L);
            }
            // Records BLE as the application's connection interface before CameraConnector.connect
            // runs.
            app.connectionInterface = DeviceInterface.BLE;

            if (!cancelled && CameraConnector.connect(app, stopFlag)) {
                // Get current setting
                CameraModel model = CameraModel.fromLabel(camera.getModel());
                switch (model.ordinal()) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        // 本体の設定が 動画と撮影モード → おかしい
                        CaptureSetting c = new CaptureMethod();
                        CaptureSetting[] captureSettings = new CaptureSetting[]{c};
                        Response responseCapture = camera.getCaptureSettings(Arrays.asList(captureSettings));

                        CameraDeviceSetting o = new OperationMode();
                        CameraDeviceSetting[] operationModes = new CameraDeviceSetting[]{o};
                        Response responseMode = camera.getCameraDeviceSettings(Arrays.asList(operationModes));

                        if (responseCapture.getResult() != Result.OK || responseMode.getResult() != Result.OK) {
                            return false;
                        }
                        if (c.equals(CaptureMethod.MOVIE) && o.equals(OperationMode.CAPTURE)) {
                            return false;
                        }
                        break;
                }

                // These reads run for every model. Only the operation-mode read is checked here,
                // while the capture-method result is tested later when a mode is chosen.
                CameraDeviceSetting operationMode = new OperationMode();
                // Get settings
                CameraDeviceSetting[] operationModes = new CameraDeviceSetting[]{operationMode};
                Response response = camera.getCameraDeviceSettings(Arrays.asList(operationModes));

                CaptureMethod optionCaptureMethod = new CaptureMethod();
                CaptureSetting[] captureSettings = new CaptureSetting[]{optionCaptureMethod};
                Response responseCaptureSetting = camera.getCaptureSettings(Arrays.asList(captureSettings));
                if (response.getResult() != Result.OK) {
                    return false;
                }

                if (cancelled) {
                    return false;
                }

                // Fails when the camera reported no operation mode
                operationMode.getValue().toString();
                List<CameraDeviceSetting> availableSettings = operationMode.getAvailableSettings();
                // The mode is rewritten only when the camera reports its BLE startup mode and
                // lists available settings.
                if (availableSettings != null && operationMode.getValue().equals(OperationMode.BLE_STARTUP.getValue())) {
                    OperationMode mode;
                    // Not from the user gives PLAYBACK. From the user, ordinals 10 to 13 give
                    // CAPTURE unless the capture read failed or reported MOVIE, which gives
                    // PLAYBACK, and every other model gives CAPTURE. For example, a user start on
                    // ordinal 11 with a movie setting yields PLAYBACK.
                    if (fromUser) {
                        switch (model.ordinal()) {
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                if (responseCaptureSetting.getResult() == Result.OK && !CaptureMethod.MOVIE.equals(optionCaptureMethod)) {
                                    CameraDeviceSetting o = OperationMode.CAPTURE;
                                    mode = (OperationMode) o;
                                } else {
                                    CameraDeviceSetting o = OperationMode.PLAYBACK;
                                    mode = (OperationMode) o;
                                }
                                break;
                            default:
                                mode = OperationMode.CAPTURE;
                                break;
                        }
                    } else {
                        mode = OperationMode.PLAYBACK;
                    }
                    mode.getValue().toString();
                    CameraDeviceSetting[] settings = new CameraDeviceSetting[]{mode};
                    // The result of this write is not checked, so the flow continues whatever the
                    // camera answers.
                    camera.setCameraDeviceSettings(Arrays.asList(settings));
                }

                // A user start on a Bluetooth model ends here with true and leaves Wi-Fi
                // untouched.
                if(fromUser && PermissionUtil.isBluetoothModel(camera.getModel())) {
                    DeviceSession.start(camera);
                    return true;
                } else {
                    WLANEnable wan = new WLANEnable();
                    CameraDeviceSetting[] wlans = new CameraDeviceSetting[]{wan};
                    Response wanResponse = camera.getCameraDeviceSettings(Arrays.asList(wlans));
                    if (wanResponse.getResult() != Result.OK || cancelled) {
                        return false;
                    } else {
                        Object wanValue = wan.getValue();
                        // A null WLAN value counts as off and is always written as TRUE.
                        if (wanValue == null) {
                            // No WLAN value reported: switch WLAN on
                            CameraDeviceSetting setWan = WLANEnable.TRUE;
                            CameraDeviceSetting[] setWans = new CameraDeviceSetting[]{setWan};
                            wanResponse = camera.setCameraDeviceSettings(Arrays.asList(setWans));
                        } else {
                            // WLAN is switched on only when it differs from TRUE and the camera
                            // lists available settings. Otherwise wanResponse stays the read
                            // response, so the next check tests the read.
                            if (!wanValue.equals(WLANEnable.TRUE.getValue()) && wan.getAvailableSettings() != null) {
                                CameraDeviceSetting setWan = WLANEnable.TRUE;
                                CameraDeviceSetting[] setWans = new CameraDeviceSetting[]{setWan};
                                wanResponse = camera.setCameraDeviceSettings(Arrays.asList(setWans));
                            }
                        }
                        if (wanResponse.getResult() != Result.OK || cancelled) {
                            return false;
                        } else {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            // If Wi-Fi is off and already enabling, no enable call is made, on
                            // stays false, and the task returns false.
                            boolean on = false;
                            if (!wifiManager.isWifiEnabled()) {
                                if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
                                    on = wifiManager.setWifiEnabled(true);
                                }
                            } else {
                                on = true;
                            }
                            if (on) {
                                // Q and later join through a NetworkRequest in
                                // connectToCameraWifi, while older releases hand the whole join to
                                // WifiUtils.connectToCamera.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Boolean connected = connectToCameraWifi(this);
                                    if (connected) {
                                        long startWlamTime = System.currentTimeMillis();
                                        // Retries the WLAN connect every 100 ms for up to 30
                                        // seconds; cancellation or an interrupt ends the loop.
                                        while (camera.connect(DeviceInterface.WLAN).getResult() != Result.OK) {
                                            long duration = System.currentTimeMillis() - startWlamTime;
                                            if (duration > 30000L || cancelled) {
                                                return false;
                                            }
                                            try {
                                                Thread.sleep(100L);
                                            } catch (InterruptedException ignored) {
                                                return false;
                                            }
                                        }
                                        // After the WLAN link is up, the cached credentials are
                                        // saved as both the last access point and the device info,
                                        // with the camera's WLAN MAC as the BSSID. The task
                                        // returns true even when nothing is cached.
                                        SavedDeviceInfo info = PermissionUtil.loadCachedDevice(app, camera);
                                        if(info != null) {
                                            String ssid = info.ssid;
                                            String password = info.password;
                                            String key = info.accessKey;
                                            String cameraId = info.security;
                                            String bssid = CameraConnector.getWlanMacAddress(camera);
                                            CameraConnector.saveLastAccessPoint(app, ssid, password, key, cameraId, bssid);
                                            CameraConnector.saveDeviceInfo(app, ssid, password, key, cameraId, bssid);
                                        }
                                        return true;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    return WifiUtils.connectToCamera(context, camera);
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }

            }
            return false;

        } catch(Throwable th) {
            return false;
        }
    }

    /**
     * Requests a Wi-Fi connection to the camera's access point and waits up to 60 seconds for the result.
     */
    public final Boolean connectToCameraWifi(ConnectBleTask task) {
        // Credentials come from the cached device info when present, otherwise from the
        // last-access-point preferences.
        String ssid = null;
        String password = null;
        String bssid = null;
        SavedDeviceInfo info = PermissionUtil.loadCachedDevice(context, camera);
        if(info != null) {
            ssid = info.ssid;

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String encodedEncryptedAccessKey = info.password;
            String encodedAccessKey = info.accessKey;
            // The stored password is AES-encrypted with the Base64 access key. If either value is
            // empty the passphrase is empty, and if decryption throws, accessKey stays a
            // zero-length array so the passphrase is also empty.
            if(!encodedEncryptedAccessKey.equals("") && !encodedAccessKey.equals("")) {
                byte[] accessKeyBytes = Base64.decode(encodedAccessKey, Base64.DEFAULT);
                SecretKeySpec key = new SecretKeySpec(accessKeyBytes, "AES");
                byte[] encryptedAccessKey = Base64.decode(encodedEncryptedAccessKey, Base64.DEFAULT);
                byte[] accessKey = new byte[0];
                try {
                    accessKey = PermissionUtil.decryptAes(encryptedAccessKey, key);
                } catch(GeneralSecurityException e) {
                    e.printStackTrace();
                }
                // Built with the platform default charset.
                password = new String(accessKey);
            } else {
                password = "";
            }
            bssid = info.bssid;
        } else {
            // No saved device info: use the last access point stored in the preferences
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            // Missing preferences default to empty strings, so ssid and bssid are never null on
            // this branch.
            ssid = sharedPref.getString("SHARED_PREFERENCE_KEY_LAST_AP_SSID", "");

            sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String encodedEncryptedAccessKey = sharedPref.getString("SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD", "");
            String encodedAccessKey = sharedPref.getString("SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY", "");
            if(!encodedEncryptedAccessKey.equals("") && !encodedAccessKey.equals("")) {
                byte[] accessKeyBytes = Base64.decode(encodedAccessKey, Base64.DEFAULT);
                SecretKeySpec key = new SecretKeySpec(accessKeyBytes, "AES");
                byte[] encryptedAccessKey = Base64.decode(encodedEncryptedAccessKey, Base64.DEFAULT);
                byte[] accessKey = new byte[0];
                try {
                    accessKey = PermissionUtil.decryptAes(encryptedAccessKey, key);
                } catch(GeneralSecurityException e) {
                    e.printStackTrace();
                }
                password = new String(accessKey);
            } else {
                password = "";
            }

            bssid = sharedPref.getString("SHARED_PREFERENCE_KEY_LAST_AP_BSSID", "");
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        // An existing connection to the same SSID counts as success without a new request.
        if(WifiUtils.isConnectedTo(context, ssid)) return true;

        WifiNetworkSpecifier.Builder builder = null;
        // A known BSSID pins the request to that access point. A malformed value makes
        // MacAddress.fromString throw, which doInBackground's catch turns into false.
        if(bssid != null && !bssid.equals("")) {
            builder = WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .setBssid(MacAddress.fromString(bssid));
        } else {
            builder = WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password);
        }

        // Dropping the internet capability lets a camera access point with no internet access
        // satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(builder.build())
                .build();

        WifiNetworkCallback2 networkCallback = new WifiNetworkCallback2(this, connectivityManager, 1);
        connectivityManager.requestNetwork(request, networkCallback);
        try {
            // Polls once per second for 60 rounds, about 60 seconds. Cancellation is read from the
            // task argument, but the state is read from this instance.
            for(int i=0;i<60;i++) {
                if(task.cancelled) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    return false;
                }
                if (connectionState != null) {
                    // On success the callback stays registered. It is unregistered on failure,
                    // cancel, interrupt and timeout.
                    if(connectionState.equals(ConnectResult.SUCCESS)) {
                        return true;
                    } else if(connectionState.equals(ConnectResult.FAILURE)) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        return false;
                    }
                }
                Thread.sleep(1000);
            }
        } catch(InterruptedException e) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            return false;
        }

        connectivityManager.unregisterNetworkCallback(networkCallback);
        return false;
    }

    /**
     * Errors from dismissing, for instance after the fragment is gone, are swallowed so the
     * callback still runs.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        try {
            progressDialog.dismissAllowingStateLoss();
        } catch(Exception e) {}

        if (callback != null) {
            callback.onWifiSwitched(result, stopFlag);
        }
    }

    /**
     * A cancelled run always reports false to the callback.
     */
    @Override
    public final void onCancelled() {
        try {
            progressDialog.dismissAllowingStateLoss();
        } catch(Exception e) {}

        if (callback != null) {
            callback.onWifiSwitched(false, stopFlag);
        }
    }

}
