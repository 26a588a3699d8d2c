/*
 * Joins the camera's Wi-Fi network using the SSID, password, security and BSSID extras, then opens
 * either the main screen or an error screen. Below API 29, every onResume starts a
 * ConnectWifiTask, and onPause cancels it. From API 29, onResume sends one WifiNetworkSpecifier
 * request, guarded by connectionRequested. ConnectWifiTask and WifiNetworkCallback2 both receive
 * this activity as PanelCallbacks. setResultCallback continues with the connected camera, while
 * onHide and onReset record a Crashlytics exception and open ConnectErrorActivity with a message.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.datepicker.e;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velralio.camera.sdk.wireless.api.CameraDevice;

import app.ui.LocaleBaseActivity;
import app.ui.WifiSpecifierFactory;
import app.ui.ReturnToMainListener;
import app.ui.WifiNetworkCallback2;
import app.ui.ConnectWifiTask;
import app.ui.ConnectResult;
import app.ui.PanelCallbacks;

import app.util.PermissionUtil;
import app.util.StopFlag;
import app.util.AnalyticsLogger;
import app.util.PerformanceLog;
import com.weldevex.imagesync.util.DialogUtil;

import app.wifisetup.WifiUtils;

public class ConnectingWifiActivity extends LocaleBaseActivity implements PanelCallbacks {
    public static final int initialFlag = 0;
    public ConnectWifiTask connectTask = null;
    public ConnectingWifiActivity activity;
    public ConnectResult pendingCallback = null;
    public boolean connectionRequested = false;

    @Override
    public final void onShow() {
        // Only records a Crashlytics exception; it opens no screen.
        Exception e;
        e = new Exception("Failed to establish WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public final void onHide() {
        Exception e;
        e = new Exception("Failed to establish WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
        int messageRes;
        // The move_from_last_ap extra picks the message: a general connection error when set,
        // otherwise a hint to check the SSID and camera settings.
        boolean fromShortcut = getIntent().getBooleanExtra("move_from_last_ap", false);
        if (fromShortcut)
            messageRes = R.string.error_msg_wifi_connection;
        else
            messageRes = R.string.error_msg_check_ssid_and_camera_setting;
        String message = getString(messageRes);
        // This activity is not finished, so it stays beneath the error screen.
        Intent errIntent = new Intent(this, ConnectErrorActivity.class);
        errIntent.putExtra("CONNECT_ERROR_MSG", message);
        startActivity(errIntent);
    }

    @Override
    public final void setResultCallback(StopFlag stopFlag) {
        int i = 0;
        try {
            int level = PerformanceLog.level;
            final SvApplication app = (SvApplication) getApplication();
            CameraDevice camera;
            camera = app.cameraDevice;
            boolean fromNfc;
            // Activity type 4 is logged when ConnectNfcActivity started this screen, since it
            // always sets this extra to true; otherwise type 1 is logged.
            fromNfc = getIntent().getBooleanExtra("MOVE_FROM_NFC_CONNECTION", false);
            int cameraConnectionActivityType;
            if (fromNfc)
                cameraConnectionActivityType = 4;
            else
                cameraConnectionActivityType = 1;
            AnalyticsLogger.logContentSelect(this, camera.getModel(), camera.getFirmwareVersion(), cameraConnectionActivityType, stopFlag);
            // Clock sync starts before the branches below, so it runs even when a dialog is shown
            // instead of MainActivity.
            app.startClockSync();

            boolean fromCameraDiscovery;
            Intent intent;
            fromCameraDiscovery = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
            // When reached from the shooting icon, only the dialog is shown and MainActivity is
            // not opened here.
            if (fromCameraDiscovery) {
                DialogUtil.showDialog(this, new ReturnToMainListener(this, 0));
                return;
            }
            boolean requiresUpdateCheck;
            requiresUpdateCheck = PermissionUtil.isGrIIIModel(camera);
            if (requiresUpdateCheck) {
                String version;
                version = camera.getFirmwareVersion();
                float currentVersion;
                // The firmware string is parsed as a float. "1.00" gives 1.0 and shows the update
                // dialog, while "1.10" gives 1.1 and continues. Text that is not a number throws
                // and ends in onReset through the catch.
                currentVersion = Float.parseFloat(version);
                if (currentVersion <= 1.0) {
                    WifiUtils.showUpdateDialog(this, new e(this, 4));
                    return;
                }
            }

            intent = new Intent(this, MainActivity.class);
            intent.setFlags(0x14000000);
            intent.putExtra("cameraImages", "cameraImages");
            startActivity(intent);
        } catch (Throwable th) {
            th.getMessage();
            int level = PerformanceLog.level;
            StackTraceElement[] elements = th.getStackTrace();
            int length = elements.length;
            for (; i < length; i++) {
                elements[i].toString();
                int itemLevel = PerformanceLog.level;
            }
            onReset();
        }
    }

    @Override
    public final void onReset() {
        Exception e;
        e = new Exception("Failed to establish WiFi connection");
        FirebaseCrashlytics.getInstance().recordException(e);
        String message = getString(R.string.error_msg_check_camera_setting);
        Intent errIntent = new Intent(this, ConnectErrorActivity.class);
        errIntent.putExtra("CONNECT_ERROR_MSG", message);
        startActivity(errIntent);
    }

    /**
     * Below API 29 the task also joins the access point; from API 29 it runs once the network
     * request has joined it (checkInternet true skips the join). The task is kept in connectTask
     * so that onPause can cancel it.
     */
    public final void connectToNetwork(boolean checkInternet) {
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("WIFI_SSID");
        String password = intent.getStringExtra("WIFI_PASSWORD");
        String security = intent.getStringExtra("WIFI_SECURITY");
        String bssid = intent.getStringExtra("WIFI_BSSID");
        // activity is assigned in onCreate, so this must run after onCreate.
        this.connectTask = new ConnectWifiTask(this.activity, ssid, password, security, bssid, checkInternet, this);
        this.connectTask.execute(new Context[]{this});
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        setContentView(R.layout.activity_connecting_wifi);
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
        if (isFinishing()) {
            this.connectionRequested = false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) return false;
        finish();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The task is cancelled with interruption allowed and then dropped. Below API 29 the next
        // onResume starts a new one, so every resume retries the connection.
        if (this.connectTask != null) {
            this.connectTask.cancel(true);
            this.connectTask = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 29) {
            connectToNetwork(false);
            return;
        }
        // From API 29, at most one request is made per instance, so resuming again does not send a
        // second request.
        if (this.connectionRequested) {
            return;
        }
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("WIFI_SSID");
        String psk = intent.getStringExtra("WIFI_PASSWORD");
        String bssid = intent.getStringExtra("WIFI_BSSID");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        if (connectivityManager == null) {
            onReset();
        }
        this.connectionRequested = true;
        WifiNetworkSpecifier.Builder builder2;
        // The BSSID is pinned only when the extra is neither null nor empty. The password is
        // always given as a WPA2 passphrase, whatever the security extra says.
        if (bssid == null || bssid.equals("")) {
            builder2 = WifiSpecifierFactory.newSpecifierBuilder().setSsid(ssid).setWpa2Passphrase(psk);
        } else {
            builder2 = WifiSpecifierFactory.newSpecifierBuilder().setSsid(ssid).setWpa2Passphrase(psk).setBssid(MacAddress.fromString(bssid));
        }
        WifiNetworkSpecifier specifier = builder2.build();
        NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).removeCapability(12).setNetworkSpecifier(specifier).build();
        WifiNetworkCallback2 callback2 = new WifiNetworkCallback2(this, connectivityManager, 0);
        Handler handler = new Handler(Looper.getMainLooper());
        connectivityManager.requestNetwork(request, callback2);
        // The thread receives the manager, the callback registered just above and a main-looper
        // handler, and starts after requestNetwork has been called.
        Thread thread = new Thread(new androidx.work.impl.e(this, connectivityManager, callback2, handler, 3));
        thread.start();
    }

}
