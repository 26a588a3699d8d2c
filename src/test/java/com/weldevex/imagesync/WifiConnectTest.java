package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import com.google.android.material.tabs.TabLayout;
import com.velralio.camera.sdk.wireless.impl.CameraHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiManager;

import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.data.PreferenceKey;
import camera.CameraStandIn;
import camera.TestCamera;
import prefs.PreferenceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J3, J4: connecting a Wi-Fi camera, and finding the known camera again from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiConnectTest.ScanOnRequest.class)
public class WifiConnectTest {

    /**
     * The phone's Wi-Fi: a scan ends when the test sends its broadcast. (Robolectric's own ends at
     * once, and the access point list starts the next scan on each result, so it would never idle.)
     */
    @Implements(WifiManager.class)
    public static class ScanOnRequest extends ShadowWifiManager {
        @Implementation
        protected boolean startScan() {
            return true;
        }
    }

    private SvApplication app;
    private WifiManager wifi;
    private ScanResult camera, home;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen as Android would; each is left again after the test (its timers and receivers stop). */
    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        screens.add(controller);
        return controller.setup().get();
    }

    @After
    public void leaveScreens() {
        for (ActivityController<?> screen : screens) screen.pause();
        TestCamera.leave(app.cameraDevice);
    }

    @Before
    public void phone() throws Exception {
        TestCamera.start();
        app = (SvApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", app.getString(R.string.terms_version)).commit();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        camera = new ScanResult();
        camera.SSID = "PENTAX_KP_0001";
        camera.BSSID = "02:00:00:00:00:01";
        camera.capabilities = "[WPA2-PSK-CCMP][ESS]";
        home = new ScanResult();
        home.SSID = "home";
        home.BSSID = "02:00:00:00:00:02";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(camera, home));
    }

    @Test
    public void choosingAWifiModelListsTheAccessPoints() {
        CameraHost.setHost("127.0.0.1:1"); // no camera on the phone's network yet
        MainActivity main = show(MainActivity.class, null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_row_connection_status).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectConnectionModelActivity.class.getName(), next.getComponent().getClassName());
        SelectConnectionModelActivity models = show(SelectConnectionModelActivity.class, next);
        models.findViewById(R.id.btn_model_kp).performClick();
        next = shadowOf(models).getNextStartedActivity();
        assertEquals(SelectWifiApActivity.class.getName(), next.getComponent().getClassName());
        SelectWifiApActivity aps = show(SelectWifiApActivity.class, next);
        ListView list = aps.findViewById(R.id.listView_wifi_ap);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("PENTAX_KP_0001", list.getAdapter().getItem(0));
        // a later scan finds one more
        ScanResult more = new ScanResult();
        more.SSID = "PENTAX_K-1_0002";
        more.BSSID = "02:00:00:00:00:03";
        more.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(more, home, camera));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
    }

    /** From the access point list: the camera's row, a password, Connect, the phone joined or not; returns what the connecting screen starts. */
    private Intent connectWith(String password, boolean joined) {
        SelectWifiApActivity aps = show(SelectWifiApActivity.class, null);
        shadowOf((ListView) aps.findViewById(R.id.listView_wifi_ap)).performItemClick(0);
        Intent next = shadowOf(aps).getNextStartedActivity();
        InputWifiPasswordActivity input = show(InputWifiPasswordActivity.class, next);
        ((EditText) input.findViewById(R.id.edittext_password)).setText(password);
        input.findViewById(R.id.btn_connect).performClick();
        next = shadowOf(input).getNextStartedActivity();
        assertEquals("PENTAX_KP_0001", next.getStringExtra("WIFI_SSID"));
        assertEquals("WPA", next.getStringExtra("WIFI_SECURITY"));
        assertEquals(password, next.getStringExtra("WIFI_PASSWORD"));
        ConnectingWifiActivity connecting = show(ConnectingWifiActivity.class, next);
        answerNetworkRequest(joined);
        return StartUpTest.nextStarted(connecting);
    }

    /** The phone's answer to the screen's request for the camera's network. */
    private void answerNetworkRequest(boolean joined) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (!(callback instanceof app.ui.WifiNetworkCallback2)) continue;
            if (joined) callback.onAvailable(ShadowNetwork.newInstance(7));
            else callback.onUnavailable();
        }
    }

    /** The Wi-Fi models the app offers, as their cameras name themselves. */
    private static final String[] WIFI_MODELS = {"PENTAX K-1", "PENTAX K-1 Mark II", "PENTAX K-70", "PENTAX KF",
            "PENTAX KP", "PENTAX K-S2", "RICOH WG-M2", "GR II", "G900 SE"};

    /** Leaves the connected camera, and the main screen that showed it, before the next model's. */
    private void leaveCamera() {
        screens.remove(screens.size() - 1).pause();
        TestCamera.leave(app.cameraDevice);
        app.cameraDevice = null;
    }

    @Test
    public void passwordConnectsTheCameraAndOpensTheMainScreen() throws Exception {
        for (String model : WIFI_MODELS) {
            CameraStandIn standIn = TestCamera.start(model);
            Intent next = connectWith("secret12", true);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(model, app.cameraDevice.getModel());
            // the camera tab lists the camera's images; the WG-M2's are not the app's to list, as it says
            MainActivity main = show(MainActivity.class, next);
            if (model.equals("RICOH WG-M2")) assertEquals(app.getString(R.string.error_msg_camera_not_supported),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            else assertTrue(model, ImagesTest.listsImages(main, standIn.getFileNames().size()));
            leaveCamera();
        }
        assertEquals("PENTAX_KP_0001", new PreferenceStore(app).getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID));
        // next time the list offers the saved access point, with its password
        SelectWifiApActivity aps = show(SelectWifiApActivity.class, null);
        TextView lastAp = aps.findViewById(R.id.last_wifi_ap);
        assertEquals("PENTAX_KP_0001", lastAp.getText().toString());
        lastAp.performClick();
        Intent next = shadowOf(aps).getNextStartedActivity();
        assertEquals(ConnectingWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("secret12", next.getStringExtra("WIFI_PASSWORD"));
    }

    @Test
    public void unreachableCameraShowsTheErrorAndGoesBackToModels() {
        // an empty password is passed on as it is; the phone does not join
        Intent next = connectWith("", false);
        assertEquals(ConnectErrorActivity.class.getName(), next.getComponent().getClassName());
        ConnectErrorActivity error = show(ConnectErrorActivity.class, next);
        assertEquals(app.getString(R.string.error_msg_check_ssid_and_camera_setting),
                ((TextView) error.findViewById(R.id.textView_connect_err_msg)).getText().toString());
        error.findViewById(R.id.btn_post_retry).performClick();
        assertEquals(SelectConnectionModelActivity.class.getName(),
                shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenFindsTheCameraByItself() throws Exception {
        for (String model : WIFI_MODELS) {
            TestCamera.start(model);
            MainActivity main = show(MainActivity.class, null);
            ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
            shadowOf(Looper.getMainLooper()).idle();
            // the settings tab shows the new connection (redrawn after the camera is set)
            SettingRow status = main.findViewById(R.id.setting_row_connection_status);
            String wifi = app.getString(R.string.text_wifi);
            for (int i = 0; i < 150 && !wifi.contentEquals(status.statusText.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertEquals(wifi, status.statusText.getText().toString());
            assertEquals(model, main.connectedCamera.getModel());
            assertEquals(main.connectedCamera, app.cameraDevice);
            leaveCamera();
        }
    }

    @Test
    public void modelsAndPhoneStateChooseTheNextScreen() {
        SelectConnectionModelActivity models = show(SelectConnectionModelActivity.class, null);
        models.findViewById(R.id.btn_model_ks2).performClick();
        assertEquals("com.weldevex.imagesync.CheckNfcActivity", shadowOf(models).getNextStartedActivity().getComponent().getClassName());
        models.findViewById(R.id.btn_model_gr3).performClick();
        assertEquals("com.weldevex.imagesync.CheckBleActivity", shadowOf(models).getNextStartedActivity().getComponent().getClassName());
        wifi.setWifiEnabled(false);
        models.findViewById(R.id.btn_model_k1).performClick();
        Intent next = shadowOf(models).getNextStartedActivity();
        assertEquals(CheckWifiActivity.class.getName(), next.getComponent().getClassName());
        CheckWifiActivity check = show(CheckWifiActivity.class, next);
        assertNull(StartUpTest.nextStarted(check));
        wifi.setWifiEnabled(true);
        assertEquals(SelectWifiApActivity.class.getName(), StartUpTest.nextStarted(check).getComponent().getClassName());
        // the access point scan needs the location service
        ActivityController<SelectWifiApActivity> aps = Robolectric.buildActivity(SelectWifiApActivity.class).create();
        screens.add(aps);
        shadowOf((LocationManager) aps.get().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        aps.start().resume();
        assertEquals(CheckLocationInformationActivity.class.getName(), shadowOf(aps.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListAsksForLocationFirst() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SelectWifiApActivity aps = show(SelectWifiApActivity.class, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(aps).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        aps.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // the screen starts again, now able to scan
        assertTrue(aps.isFinishing());
        assertEquals(SelectWifiApActivity.class.getName(), shadowOf(aps).getNextStartedActivity().getComponent().getClassName());
    }
}
