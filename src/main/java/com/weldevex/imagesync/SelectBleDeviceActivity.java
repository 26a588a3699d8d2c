/*
 * Runs the camera pairing screen. onCreate reads the model, the chosen device name and the origin
 * from the intent. With a named device it shows a searching fragment; otherwise it shows a list
 * fragment that is told whether any bonded Bluetooth name for that model is missing from the
 * pairing history. onResume starts a detection task for the named device unless a connection is
 * under way, and onPause cancels it. The listener callbacks either hand an error message to
 * ConnectErrorActivity and finish, or on success start clock sync and go on to a firmware dialog,
 * a return dialog or the main screen's camera tab.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.datepicker.e;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.BleSelectFragment;
import app.ui.CameraModel;
import app.ui.CameraTask;
import app.ui.ConnectBleTask;
import app.ui.ConnectResult;
import ui.ConnectStateListener;
import app.ui.LocaleBaseActivity;
import app.ui.PanelCallbacks;
import app.ui.ReturnToMainListener;
import app.ui.SearchingPairedDeviceFragment;
import ui.WifiConnectListener;
import app.ui.WifiNetworkCallback;
import app.ui.WifiSpecifierFactory;
import app.ui.WlanConnectTask;
import app.util.AnalyticsLogger;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import app.util.StopFlag;

import app.wifisetup.WifiUtils;
import com.weldevex.imagesync.util.DialogUtil;

/**
 * The overridden panel, connect-state and Wi-Fi callbacks below report each Wi-Fi connection
 * outcome back into this activity.
 */
public class SelectBleDeviceActivity extends LocaleBaseActivity implements PanelCallbacks, ConnectStateListener, WifiConnectListener {
    public SelectBleDeviceActivity activity = null;
    public CameraTask detectTask = null;
    public ConnectBleTask bleConnectTask = null;
    public WlanConnectTask wifiConnectTask = null;
    public ConnectResult connectionRequest = null;
    public boolean moveFromShootingIcon;
    /**
     * Set by connectWifi and cleared only in onDestroy; while true, onResume starts no detection.
     */
    public boolean connecting = false;
    public String supportBleModel;
    public String selectedDeviceName;
    public static final int DEFAULT_MODE = 0;

    @Override
    public final void onShow() {
        // Records the failure in Crashlytics and drops the Wi-Fi task reference. The camera's BLE
        // name is passed for deletion from the cache only when a specific device was selected;
        // otherwise an empty string is passed.
        Exception e = new Exception("Failed to switch WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
        int logLevel = PerformanceLog.logLevel;
        wifiConnectTask = null;
        String message = getString(R.string.error_msg_check_camera_setting);
        CameraDevice camera = ((SvApplication) this.getApplication()).cameraDevice;
        startConnectErrorActivity(message, selectedDeviceName != null ? CameraDeviceDetector.getBleDeviceName(camera) : "");
    }

    @Override
    public final void onHide() {
        // Reports the generic Wi-Fi error and marks no cached device for deletion; onReset does
        // the same.
        Exception e = new Exception("Failed to switch WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
        int logLevel = PerformanceLog.logLevel;
        wifiConnectTask = null;
        startConnectErrorActivity(getString(R.string.error_msg_wifi_connection), "");
    }

    @Override
    public final void setResultCallback(StopFlag result) {
        int logLevel = PerformanceLog.logLevel;
        wifiConnectTask = null;
        SvApplication app = (SvApplication) this.getApplication();
        CameraDevice camera = app.cameraDevice;
        if (camera == null) return;
        AnalyticsLogger.logContentSelect(activity, camera.getModel(), camera.getFirmwareVersion(), 3, result);
        app.startClockSync();
        // The empty check runs first so that Float.parseFloat never sees ""; a version such as
        // "0.9" on a model needing the check shows the update dialog, the same threshold
        // MainActivity.isFirmwareSupported rejects.
        if (!camera.getFirmwareVersion().isEmpty() && Float.parseFloat(camera.getFirmwareVersion()) <= 1.0
                && PermissionUtil.isFirmwareCheckRequired(camera)) {
            WifiUtils.showUpdateDialog(this, new e(this, 10));
        } else if (this.getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false)) {
            DialogUtil.showDialog(this, new ReturnToMainListener(this, 1));
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra's key and value both name the camera tab; MainActivity reads this key in
            // onNewIntent and selects that tab.
            intent.putExtra("cameraImages", "cameraImages");
            startActivity(intent);
        }
    }

    @Override
    public final void onReset() {
        Exception e = new Exception("Failed to switch WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
        int logLevel = PerformanceLog.logLevel;
        wifiConnectTask = null;
        startConnectErrorActivity(getString(R.string.error_msg_wifi_connection), "");
    }

    // Wifi接続を試みる
    public final void connectWifi(String ssid, String password, String deviceName, String bssid, PanelCallbacks listener) {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is reported through onReset, which starts the error screen
        // and finishes this activity.
        if (manager == null) this.onReset();
        connecting = true;
        // A null or empty BSSID gives an SSID-and-passphrase match only; otherwise
        // MacAddress.fromString parses it and pins the request to that access point.
        WifiNetworkSpecifier specifier = (bssid == null || bssid.equals(""))
                ? WifiSpecifierFactory.builder().setSsid(ssid).setWpa2Passphrase(password).build()
                : WifiSpecifierFactory.builder().setSsid(ssid).setWpa2Passphrase(password).setBssid(MacAddress.fromString(bssid)).build();
        // Dropping NET_CAPABILITY_INTERNET lets a network with no internet access satisfy the
        // request; the WifiNetworkCallback receives the outcome.
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(specifier).build();
        WifiNetworkCallback networkCallback = new WifiNetworkCallback(this, manager, ssid, password, deviceName, listener);
        Handler handler = new Handler(Looper.getMainLooper());
        manager.requestNetwork(request, networkCallback);
        new Thread(new androidx.work.impl.e(this, manager, networkCallback, handler, 4)).start();
    }

    /**
     * Forwards everything the error screen needs to return here (model, device name, origin and
     * RETURN_SELECT_BLE), then finishes so this instance leaves the back stack.
     */
    public final void startConnectErrorActivity(String errorMessage, String deleteDeviceName) {
        Intent intent = new Intent(this, ConnectErrorActivity.class);
        intent.putExtra("CONNECT_ERROR_MSG", errorMessage);
        intent.putExtra("RETURN_SELECT_BLE", true);
        intent.putExtra("DELETE_CACHED_DEVICE", deleteDeviceName);
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
        intent.putExtra("SUPPORT_BLE_MODEL", supportBleModel);
        intent.putExtra("SELECTED_DEVICE_NAME", selectedDeviceName);
        startActivity(intent);
        finish();
    }

    public final void openConnectionModelSelection() {
        boolean fromShootingIcon = this.getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = new Intent(this, SelectConnectionModelActivity.class);
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
        startActivity(intent);
    }

    /**
     * The message depends on whether a device was chosen. The camera is read before
     * app.cameraDevice is cleared so that its BLE name can still be passed for deletion.
     */
    public final void handleBluetoothFailure() {
        Exception e = new Exception("Bluetooth connection failure");
        FirebaseCrashlytics.getInstance().recordException(e);
        int logLevel = PerformanceLog.logLevel;
        bleConnectTask = null;
        String msg = getString(selectedDeviceName != null
                ? R.string.error_msg_check_camera_setting_and_pairing_history
                : R.string.error_msg_check_camera_setting_and_authentication_code);
        SvApplication app = (SvApplication) this.getApplication();
        CameraDevice camera = app.cameraDevice;
        app.cameraDevice = null;
        startConnectErrorActivity(msg, selectedDeviceName != null ? CameraDeviceDetector.getBleDeviceName(camera) : "");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ble);
        activity = this;
        Intent intent = getIntent();
        moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");
        selectedDeviceName = intent.getStringExtra("SELECTED_DEVICE_NAME");
        CameraModel camera = CameraModel.fromLabel(supportBleModel);
        if (selectedDeviceName == null) {
            int logLevel = PerformanceLog.logLevel;
        } else {
            int logLevel = PerformanceLog.logLevel;
        }
        String prefix;
        boolean paired = false;
        // With a named device, the bonded list is not checked and the searching fragment is shown.
        if (selectedDeviceName != null) {
            showFragment(new SearchingPairedDeviceFragment());
        } else {
            // device name prefix by camera model
            switch (camera.ordinal()) {
                case 3:
                case 4:
                    prefix = "PENTAX_";
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                    prefix = "GR_";
                    break;
                default:
                    prefix = "";
                    break;
            }
            // The detector gets this activity's context before bonded names are read, as onResume
            // also does before detection.
            CameraDeviceDetector.setContext(activity);
            List<String> bonded = CameraDeviceDetector.getBondedBleDeviceNames();
            List<String> filtered = new ArrayList<>();
            if (!bonded.isEmpty()) {
                for (String name : bonded) {
                    if (name.startsWith(prefix)) filtered.add(name);
                }
            }
            // Example: bonded ["GR_1","GR_2","X"] with prefix "GR_" gives filtered
            // ["GR_1","GR_2"]; with history ["GR_1"], unpaired becomes ["GR_2"] and KEY_IS_PAIRED
            // is true. An empty history counts every filtered name, and no filtered names leaves
            // it false.
            if (!filtered.isEmpty()) {
                List<String> unpaired = new ArrayList<>();
                int logLevel = PerformanceLog.logLevel;
                List<String> pairedList = PermissionUtil.getHistoryNames(activity);
                if (!pairedList.isEmpty()) {
                    for (String name : filtered) {
                        if (!pairedList.contains(name)) unpaired.add(name);
                    }
                } else {
                    unpaired.addAll(filtered);
                }
                paired = !unpaired.isEmpty();
            } else {
                int logLevel = PerformanceLog.logLevel;
            }
            String model = camera.label;

            BleSelectFragment fragment = new BleSelectFragment();
            Bundle args = new Bundle();
            args.putString("KEY_CAMERA_MODEL", model);
            args.putBoolean("KEY_IS_PAIRED", paired);
            fragment.setArguments(args);
            showFragment(fragment);
        }
        // Uses a close icon as the up button and shows no title.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the activity is really finishing. The application camera is
        // cleared only in the list flow, where no device name was selected.
        if (!isFinishing()) return;
        int logLevel = PerformanceLog.logLevel;
        if (bleConnectTask != null) {
            bleConnectTask.view = null;
            SvApplication app = (SvApplication) this.getApplication();
            if (selectedDeviceName == null) app.cameraDevice = null;
            bleConnectTask.cancel(true);
            bleConnectTask = null;
        }
        if (wifiConnectTask != null) {
            wifiConnectTask.callback = null;
            wifiConnectTask.cancel(true);
            wifiConnectTask = null;
        }
        connecting = false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super. Back closes this screen and reopens model
        // selection.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        finish();
        openConnectionModelSelection();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        openConnectionModelSelection();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The detection task lives only between onResume and onPause; onResume creates a new one.
        if (detectTask != null) {
            detectTask.cancel(true);
            detectTask = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // No detection starts while a BLE or Wi-Fi connection task exists or connectWifi has set
        // connecting.
        if (bleConnectTask != null || wifiConnectTask != null || connecting) return;
        if (selectedDeviceName != null) {
            CameraDeviceDetector.setContext(activity);
            // A previous task that is not yet cancelled is cancelled before the new one, which
            // searches for the single selected name.
            if (detectTask != null && !detectTask.cancelled) detectTask.cancel(true);
            detectTask = new CameraTask(this, Arrays.asList(selectedDeviceName), 1);
            detectTask.execute(new Void[0]);
        }
    }

    /**
     * Replaces whatever is in the container; commit throws IllegalStateException if called after
     * state is saved.
     */
    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
