/*
 * Hosts the main three-tab screen and links it to the camera connection. onCreate builds the tabs,
 * registers a Wi-Fi network callback and picks the starting tab from the application's camera
 * state; it starts a repeating detection timer when no usable camera is connected. onPause and
 * onResume stop and restart that detection and re-attach a camera event listener. The paused flag,
 * pendingTab and pendingRestore hold tab changes and camera-fragment removal that arrive while
 * fragment state is saved, and onResume applies them. Overlay and camera fragments are changed
 * with transactions that fall back to commitAllowingStateLoss when commit throws
 * IllegalStateException.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import state.Callbacks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.db.ImageRepository;
import app.tasks.CameraConnectTask;
import app.ui.LocaleBaseActivity;
import app.ui.MainCameraEventListener;
import app.ui.MainTabListener;
import app.ui.OverlayFragment;
import app.ui.SettingsFragment;
import app.ui.TabHeightLayoutListener;
import app.util.ConnectBleTask;
import app.util.NetworkCallbackAdapter;
import app.util.PerformanceLog;
import app.util.PermissionUtil;

public class MainActivity extends LocaleBaseActivity {

    /**
     * Static, so it outlives each activity instance within the process; after the first onCreate
     * sets it, every later onCreate passes null instead of the saved state.
     */
    public static boolean initialized = false;
    public MainActivity activity = null;
    // アプリ共通データ
    public SvApplication application = null;

    public TabLayout tabLayout;
    public String currentTabName;
    // 検出タイマー
    public Timer detectTimer = null;
    public CameraConnectTask detectTask = null;
    public CameraDevice connectedCamera = null;
    public ConnectBleTask connectTask = null;
    public SettingsFragment pendingOverlay = null;
    public int retryCount = 0;
    public int flags = 0;
    /**
     * Set by onPause and cleared by onResume; clearCameraFragment and selectTab read it to decide
     * whether to defer their work until the next onResume.
     */
    public volatile boolean paused = false;
    /**
     * Tab name stored by selectTab while fragment state is saved and the activity is paused;
     * onResume selects it once and then clears it.
     */
    public String pendingTab = null;
    /**
     * Non-null marks a clearCameraFragment call that was deferred; onResume clears it and runs
     * clearCameraFragment again.
     */
    public Callbacks pendingRestore = null;
    public String lastTab = null;
    public static boolean sessionActive;
    public ImageRepository networkState;
    /**
     * Positions in this list must match the order in which onCreate adds the tabs, because tab
     * positions and names are mapped through it in both directions.
     */
    public final List<String> tabNames = Arrays.asList("deviceImages", "cameraImages", "setting");
    public static CameraDevice cameraDevice;

    public MainActivity() {
        new LinkedHashMap<>();
        new LinkedHashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * A version at or below 1.0 is rejected; an empty version or any parsed value above 1.0
     * passes, e.g. "1.0" gives false and "1.10" parses as 1.1 and gives true. Models for which
     * PermissionUtil needs no check always pass.
     */
    public static boolean isFirmwareSupported(CameraDevice cameraDevice) {
        if (!PermissionUtil.isFirmwareCheckRequired(cameraDevice)) return true;
        String version = cameraDevice.getFirmwareVersion();
        return version.isEmpty() || !(Float.parseFloat(version) <= 1.0);
    }

    /**
     * The guard keeps at most one timer running and schedules nothing while the application
     * already holds a camera.
     */
    public final void startDeviceDetection(SvApplication app) {
        if (app.cameraDevice != null || detectTimer != null) return;
        detectTimer = new Timer();
        detectTask = new CameraConnectTask(this);
        // The first run comes after 3000 ms and then repeats every 1000 ms on the timer's own
        // thread until stopDeviceDetection cancels it.
        detectTimer.schedule(detectTask, 3000, 1000);
    }

    public final String getCurrentTabName() {
        int pos = tabLayout.getSelectedTabPosition();
        return tabNames.get(pos);
    }

    /**
     * Counts the overlay as showing if either the container view is visible or the tagged fragment
     * is added and not hidden; only both being absent gives false.
     */
    public final boolean isOverlayShowing() {
        View container = findViewById(R.id.overlay_fragment_container);
        boolean containerVisible = container != null && container.getVisibility() == View.VISIBLE;
        androidx.fragment.app.Fragment frag = getSupportFragmentManager().findFragmentByTag("TAG_OVERLAY");
        boolean fragmentVisible = frag != null && frag.isAdded() && !frag.isHidden();
        return containerVisible || fragmentVisible;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // the saved state is only handed on for the first creation
        if (!initialized) {
            super.onCreate(savedInstanceState);
            initialized = true;
        } else {
            // Passing null to later creations stops the framework from restoring fragments saved
            // by an earlier instance.
            super.onCreate(null);
        }
        setContentView(R.layout.activity_main);
        activity = this;
        application = (SvApplication) getApplication();
        connectedCamera = application.cameraDevice;
        // ネットワーク状態変更リスナー
        networkState = new ImageRepository();
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkState.connectivityManager = connectivityManager;
        if (connectivityManager != null) {
            // The request matches only Wi-Fi networks. The manager and the callback are stored on
            // networkState so that onDestroy can unregister the same callback instance.
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            NetworkCallbackAdapter networkCallback = new NetworkCallbackAdapter(networkState, 0);
            networkState.networkCallback = networkCallback;
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
        tabLayout = findViewById(R.id.tabLayout);
        // Tabs are added unselected, so no selection event fires before the start tab is chosen
        // below. Their order fixes positions 0, 1 and 2 to the names in tabNames.
        tabLayout.addTab(tabLayout.newTab().setCustomView(LayoutInflater.from(this).inflate(R.layout.app_album_tab_layout, null)), false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(LayoutInflater.from(this).inflate(R.layout.camera_album_tab_layout, null)), false);
        tabLayout.addTab(tabLayout.newTab().setCustomView(LayoutInflater.from(this).inflate(R.layout.setting_tab_layout, null)), false);
        tabLayout.addOnTabSelectedListener(new MainTabListener(MainActivity.this));
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabHeightLayoutListener(MainActivity.this));
        getSupportActionBar().setElevation(0);
        // Picks the start tab. When the application flag is set, the setting tab is chosen and the
        // flag is cleared so this happens only once. A camera connected over WLAN with supported
        // firmware gives cameraImages for supported models; other models get deviceImages and an
        // alert. In all other cases deviceImages is chosen and detection starts.
        if (application.unusedFlag) {
            tabLayout.selectTab(tabLayout.getTabAt(tabNames.indexOf("setting")));
            application.unusedFlag = false;
        } else if (connectedCamera != null && connectedCamera.isConnected(DeviceInterface.WLAN)
                && isFirmwareSupported(connectedCamera)) {
            if (PermissionUtil.isCameraImageModel(connectedCamera.getModel())) {
                tabLayout.selectTab(tabLayout.getTabAt(tabNames.indexOf("cameraImages")));
            } else {
                tabLayout.selectTab(tabLayout.getTabAt(tabNames.indexOf("deviceImages")));
                new AlertDialog.Builder(this).setMessage(R.string.error_msg_camera_not_supported).setPositiveButton("OK", null).show();
            }
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(tabNames.indexOf("deviceImages")));
            startDeviceDetection(application);
        }
        currentTabName = tabNames.get(tabLayout.getSelectedTabPosition());
        application.startLocationService(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the Wi-Fi callback registered in onCreate, using the references stored on
        // networkState.
        ConnectivityManager connectivityManager = (ConnectivityManager) networkState.connectivityManager;
        if (connectivityManager != null) {
            NetworkCallbackAdapter networkCallback = (NetworkCallbackAdapter) networkState.networkCallback;
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        // Only the first MainCameraEventListener found is removed; onResume adds one only when
        // none is already attached.
        if (connectedCamera == null) return;
        for (CameraEventListener l : connectedCamera.getEventListeners()) {
            if (l instanceof MainCameraEventListener) {
                connectedCamera.removeEventListener(l);
                break;
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "cameraImages" extra carries the name of the tab to open, for example the one set
        // when returning from camera selection.
        String targetTab = intent.getStringExtra("cameraImages");
        // When going back from the camera tab without a WLAN camera, falls back to lastTab unless
        // it is the camera tab itself, else to deviceImages; e.g. lastTab "setting" gives
        // "setting", and lastTab null gives "deviceImages". The other tabs keep the extra's value.
        if (intent.getBooleanExtra("MOVE_TO_PREVIOUS_TAB", false) && currentTabName != null) {
            switch (currentTabName) {
                case "deviceImages":
                    break;
                case "cameraImages":
                    CameraDevice camera = application.cameraDevice;
                    if (camera == null || !camera.isConnected(DeviceInterface.WLAN)) {
                        targetTab = (lastTab != null && !lastTab.equals("cameraImages"))
                                ? lastTab : "deviceImages";
                    }
                    break;
                case "setting":
                    break;
            }
        }
        if (targetTab != null) selectTab(targetTab);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // paused is set before detection stops so that fragment work arriving from here on is
        // deferred.
        paused = true;
        stopDeviceDetection();
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // A new listener is built on each resume but added only if the camera has no
        // MainCameraEventListener yet, which avoids duplicate event delivery.
        MainCameraEventListener listener = new MainCameraEventListener(MainActivity.this);
        connectedCamera = application.cameraDevice;
        if (connectedCamera != null) {
            boolean exists = false;
            for (CameraEventListener l : connectedCamera.getEventListeners()) {
                if (l instanceof MainCameraEventListener) {
                    exists = true;
                    break;
                }
            }
            if (!exists) connectedCamera.addEventListener(listener);
        }
        // A deferred camera-fragment removal takes priority and does its own tab selection;
        // otherwise the tab stored while paused, or else the current tab, is selected again.
        if (pendingRestore != null) {
            pendingRestore = null;
            clearCameraFragment();
        } else {
            String tab = pendingTab != null ? pendingTab : currentTabName;
            pendingTab = null;
            tabLayout.getTabAt(tabNames.indexOf(tab)).select();
        }
        // Detection restarts only without a camera; startDeviceDetection also returns early if a
        // timer already exists.
        if (connectedCamera == null) {
            startDeviceDetection(application);
        }
    }

    public final void removeOverlayFragment() {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.Fragment frag = fm.findFragmentByTag("TAG_OVERLAY");
        if (frag != null) {
            FragmentTransaction tx = fm.beginTransaction();
            // commit throws IllegalStateException once state is saved; the retry uses a fresh
            // transaction with commitAllowingStateLoss so the removal still happens.
            try {
                tx.remove(frag).commit();
            } catch (IllegalStateException e) {
                e.toString();
                int logLevel = PerformanceLog.logLevel;
                fm.beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        }
        // The container is hidden even when no overlay fragment was found.
        findViewById(R.id.overlay_fragment_container).setVisibility(View.GONE);
    }

    public final void clearCameraFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // While state is saved or the activity is paused, nothing is removed; pendingRestore makes
        // onResume call this again.
        if (fm.isStateSaved() || paused) {
            pendingRestore = new Callbacks();
            return;
        }
        androidx.fragment.app.Fragment cameraFrag = fm.findFragmentByTag("cameraImages");
        if (cameraFrag != null) {
            FragmentTransaction tx = fm.beginTransaction();
            tx.remove(cameraFrag);
            try {
                tx.commit();
            } catch (IllegalStateException e) {
                e.toString();
                int logLevel = PerformanceLog.logLevel;
                try {
                    fm.beginTransaction().remove(cameraFrag).commitAllowingStateLoss();
                } catch (Exception ignored) {
                }
            }
        }
        // On the setting tab the user stays there; on any other tab the view switches to
        // deviceImages after the camera fragment is removed.
        if (currentTabName != null && currentTabName.equals("setting")) return;
        selectTab("deviceImages");
    }

    public final void selectTab(String tabName) {
        FragmentManager fm = getSupportFragmentManager();
        // While state is saved, the request is kept for onResume only if paused; otherwise it is
        // dropped.
        if (fm.isStateSaved()) {
            if (paused) pendingTab = tabName;
            return;
        }
        // A name not in tabNames gives index -1, getTabAt returns null and requireNonNull throws.
        Objects.requireNonNull(tabLayout.getTabAt(tabNames.indexOf(tabName))).select();
    }

    /**
     * Adds the overlay when none is tagged and replaces it when a different fragment is tagged.
     * Passing the fragment already shown commits an empty transaction and only re-shows the
     * container.
     */
    public final void showOverlayFragment(OverlayFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        androidx.fragment.app.Fragment existing = fm.findFragmentByTag("TAG_OVERLAY");
        if (existing == null) {
            tx.add(R.id.overlay_fragment_container, fragment, "TAG_OVERLAY");
        } else if (existing != fragment) {
            tx.replace(R.id.overlay_fragment_container, fragment, "TAG_OVERLAY");
        }
        try {
            tx.commit();
        } catch (IllegalStateException e) {
            e.toString();
            int logLevel = PerformanceLog.logLevel;
            // The retry builds the same add or replace on a new transaction and commits it with
            // state loss allowed.
            FragmentTransaction retryTx = fm.beginTransaction();
            if (existing == null) {
                retryTx.add(R.id.overlay_fragment_container, fragment, "TAG_OVERLAY");
            } else if (existing != fragment) {
                retryTx.replace(R.id.overlay_fragment_container, fragment, "TAG_OVERLAY");
            }
            retryTx.commitAllowingStateLoss();
        }
        View overlayContainer = findViewById(R.id.overlay_fragment_container);
        overlayContainer.setVisibility(View.VISIBLE);
        // Raised above sibling views so the overlay is drawn over the tab content.
        overlayContainer.bringToFront();
    }

    /**
     * Does nothing without a timer. Otherwise it stops a running BLE scan, cancels the timer and
     * task, and nulls both so that startDeviceDetection can schedule again.
     */
    public final void stopDeviceDetection() {
        if (detectTimer == null) return;
        if (CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) {
            CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
        }
        detectTimer.cancel();
        detectTask.cancel();
        detectTimer = null;
        detectTask = null;
    }
}
