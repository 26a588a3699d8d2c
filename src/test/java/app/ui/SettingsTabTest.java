package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import app.data.PreferenceKey;
import app.util.CameraConnector;
import app.util.StopFlag;
import camera.CameraStandIn;
import camera.TestCamera;

import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.impl.CameraHost;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import prefs.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** J12, J13, J16-J19: the main screen's settings tab and what its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    /** Serial numbers of the stand-ins this class starts for the Bluetooth models. */
    private static int serial = 4004000;
    private CameraStandIn ownCamera;

    private SvApplication app;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /** Leaves the screen and the camera, so that no later test meets this one's camera. */
    @After
    public void leave() {
        screen.pause().stop().destroy();
        TestCamera.leave(app.cameraDevice);
        if (ownCamera != null) {
            ownCamera.stop();
        }
    }

    /**
     * The main screen on its settings tab; with a model, the app has connected that camera first,
     * in the state the given property pairs ("autoResize", "on", ...) give it.
     */
    private CameraStandIn openSettings(String model, String... props) throws Exception {
        app = (SvApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", app.getString(R.string.terms_version)).commit();
        CameraStandIn camera = null;
        if (model != null) {
            // as the main screen's detection does (CameraConnectTask): the camera of the current Wi-Fi
            boolean bluetoothModel = model.startsWith("RICOH GR III");
            camera = bluetoothModel ? new CameraStandIn(0, String.valueOf(++serial)) : TestCamera.start(model);
            CameraHost.setHost(camera.getHost());
            for (int i = 0; i < props.length; i += 2) {
                camera.setProp(props[i], props[i + 1]);
            }
            CameraDeviceDetector.setContext(app);
            app.connectionInterface = DeviceInterface.WLAN;
            assertTrue(CameraConnector.connect(app, new StopFlag()));
            if (bluetoothModel) {
                ownCamera = camera;
                TestCamera.rename(camera, app.cameraDevice, model);
            }
        }
        app.unusedFlag = true; // the main screen opens on its settings tab, as after a language change
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        waitFor(() -> main.findViewById(R.id.setting_row_info) != null);
        return camera;
    }

    /** Lets the main looper and the app's background thread run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(condition.getAsBoolean());
    }

    private SettingRow row(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        row(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Dialog nextDialog(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void powerOffAsksThenTurnsTheCameraOff() throws Exception {
        CameraStandIn camera = openSettings("GR II");
        assertEquals(View.VISIBLE, row(R.id.setting_row_power_off).getVisibility());
        click(R.id.setting_row_power_off);
        assertFalse(camera.getRequests().contains("POST /v1/device/finish"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> camera.getRequests().contains("POST /v1/device/finish"));
    }

    @Test
    public void cameraInfoShowsModelFirmwareSsidAndMac() throws Exception {
        CameraStandIn camera = openSettings("GR II");
        click(R.id.setting_row_info);
        View info = main.findViewById(R.id.overlay_fragment_container);
        assertEquals("Ver1.0", text(info, R.id.info_app_version));
        assertEquals("GR II\n1.10", text(info, R.id.info_model));
        assertEquals(camera.getProp("ssid"), text(info, R.id.info_ssid));
        assertEquals("00:11:22:33:44:55", text(info, R.id.info_mac_address));
    }

    private static String text(View root, int rowId) {
        return ((TextView) root.findViewById(rowId).findViewById(R.id.info_list_text)).getText().toString();
    }

    @Test
    public void syncNowSetsTheCameraClockToThePhonesTime() throws Exception {
        CameraStandIn camera = openSettings("G900 SE");
        camera.setProp("datetime", "2001-01-01T00:00:00");
        click(R.id.setting_row_datetime_sync);
        Dialog result = nextDialog(null);
        assertEquals(app.getString(R.string.text_datetime_sync_ok), message(result));
        assertTrue(camera.getProp("datetime").startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));

        // automatic sync: the choice is stored; its timer runs for the models the app lists, not this one
        click(R.id.setting_row_auto_datetime_sync);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_auto_datetime_sync_on).performClick();
        assertTrue(new PreferenceStore(app).getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC));
        assertNull(app.clockSyncTimer);
    }

    @Test
    public void autoResizeAndLocationTaggingShowAndChangeTheCamerasValues() throws Exception {
        CameraStandIn camera = openSettings("RICOH GR III", "autoResize", "on");
        shadowOf(Looper.getMainLooper()).idle();
        SettingRow resize = row(R.id.setting_row_auto_resize);
        SettingRow location = row(R.id.setting_row_location_sync);
        assertTrue(resize.enabled && resize.switchView.isChecked());
        assertTrue(location.enabled && !location.switchView.isChecked());

        click(R.id.setting_row_auto_resize);
        waitFor(() -> "off".equals(camera.getProp("autoResize")) && !resize.switchView.isChecked());
        click(R.id.setting_row_location_sync);
        waitFor(() -> "on".equals(camera.getProp("geoTagging")) && location.switchView.isChecked());
    }

    @Test
    public void cameraWifiOffIsOfferedForABondedCameraAndGoesOverBluetoothFirst() throws Exception {
        CameraStandIn camera = openSettings("RICOH GR III");
        SettingRow wifi = row(R.id.setting_row_switch_wifi_status);
        assertEquals(View.VISIBLE, wifi.getVisibility());
        assertFalse("the camera is not bonded on the phone", wifi.enabled);

        // the user pairs the camera in the phone's Bluetooth settings and comes back
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(bonded).setName(CameraDeviceDetector.getBleDeviceName(app.cameraDevice));
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.singleton(bonded));
        screen.pause().resume();
        assertTrue(wifi.enabled);

        // the choice starts from the camera's value (on); "off" is sent over Bluetooth, so the
        // task connects that first: with no Bluetooth link here (def_ble absent) nothing is sent
        click(R.id.setting_row_switch_wifi_status);
        AlertDialog choice = dialog();
        assertEquals(1, choice.getListView().getCheckedItemPosition());
        choice.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DeviceInterface.BLE, app.connectionInterface);
        assertFalse(camera.getRequests().contains("POST /v1/device/wlan/finish"));
        assertTrue(app.cameraDevice.isConnected(DeviceInterface.WLAN));
    }

    @Test
    public void automaticSyncSetsTheCameraClockOnItsTimer() throws Exception {
        CameraStandIn camera = openSettings("RICOH GR III", "datetime", "2001-01-01T00:00:00");
        click(R.id.setting_row_auto_datetime_sync);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_auto_datetime_sync_on).performClick();
        assertTrue(new PreferenceStore(app).getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        waitFor(() -> camera.getProp("datetime").startsWith(today));
        // the timer (every 60 s) ends once the camera's clock is set
        waitFor(() -> app.clockSyncTimer == null);
    }

    @Test
    public void accessPointScreenSavesSsidPasswordAndChannel() throws Exception {
        CameraStandIn camera = openSettings("GR II");
        click(R.id.setting_row_wifi_setting);
        View screen = main.findViewById(R.id.overlay_fragment_container);
        EditText ssid = screen.findViewById(R.id.edittext_ssid);
        EditText password = screen.findViewById(R.id.edittext_password);
        EditText check = screen.findViewById(R.id.edittext_check_password);
        assertEquals(camera.getProp("ssid"), ssid.getText().toString());
        assertEquals(camera.getProp("key"), password.getText().toString());
        assertEquals(camera.getProp("channel"), ((TextView) screen.findViewById(R.id.textview_channel_text)).getText().toString());

        // a password under 8 characters is refused, nothing is sent
        password.setText("short");
        check.setText("short");
        screen.findViewById(R.id.textview_wifi_setting).performClick();
        assertEquals(app.getString(R.string.msg_password_can_be_8_to_63_characters), message(ShadowDialog.getLatestDialog()));
        assertNotEquals("short", camera.getProp("key"));

        ssid.setText("MY_CAMERA");
        password.setText("secret_99");
        check.setText("secret_99");
        screen.findViewById(R.id.textview_channel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog channels = dialog();
        channels.getListView().performItemClick(null, 2, 2); // 1, 6, 11
        screen.findViewById(R.id.textview_wifi_setting).performClick();
        waitFor(() -> "11".equals(camera.getProp("channel")));
        assertEquals("MY_CAMERA", camera.getProp("ssid"));
        assertEquals("secret_99", camera.getProp("key"));
    }

    /** Left before the camera has answered, the screen's save still reaches the camera; its channel list closes when the screen is rebuilt. */
    @Test
    public void accessPointScreenLeftMidWayLeavesNothingBroken() throws Exception {
        CameraStandIn camera = openSettings("GR II");
        click(R.id.setting_row_wifi_setting);
        View page = main.findViewById(R.id.overlay_fragment_container);
        ((EditText) page.findViewById(R.id.edittext_password)).setText("secret_99");
        ((EditText) page.findViewById(R.id.edittext_check_password)).setText("secret_99");
        page.findViewById(R.id.textview_wifi_setting).performClick();
        main.getOnBackPressedDispatcher().onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> "secret_99".equals(camera.getProp("key")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        click(R.id.setting_row_wifi_setting);
        main.findViewById(R.id.overlay_fragment_container).findViewById(R.id.textview_channel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog().isShowing());
        MainActivity.initialized = false; // the state is handed on after a restart of the app's process
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        main = screen.get();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void memoFilesPickedAreSentToTheCamera() throws Exception {
        CameraStandIn camera = openSettings("G900 SE");
        click(R.id.setting_row_transfer_camera_memo);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File memo = new File(app.getCacheDir(), "trip.mta");
        Files.write(memo.toPath(), "memo 1\nmemo 2\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(memo)));
        Dialog result = nextDialog(null);
        assertEquals(app.getString(R.string.successful_transfer_camera_memo), message(result));
        assertEquals("memo 1\nmemo 2\n", camera.getCameraMemo());
    }

    @Test
    public void withoutACameraTheCameraRowsAreHiddenAndAppPreferencesAreStored() throws Exception {
        openSettings(null);
        for (int id : new int[]{R.id.setting_row_power_off, R.id.setting_row_auto_resize, R.id.setting_row_location_sync,
                R.id.setting_row_switch_wifi_status, R.id.setting_row_datetime_sync, R.id.setting_row_wifi_setting,
                R.id.setting_row_transfer_camera_memo}) {
            assertEquals(main.getResources().getResourceEntryName(id), View.GONE, row(id).getVisibility());
        }
        assertEquals(app.getString(R.string.text_connection_status_offline), row(R.id.setting_row_connection_status).statusText.getText().toString());

        PreferenceStore prefs = new PreferenceStore(app);
        click(R.id.setting_row_raw_image_display);
        click(R.id.setting_row_video_display);
        click(R.id.setting_row_transferred_state_resize_image);
        click(R.id.setting_row_bluetooth_auto_reconnection);
        assertTrue(prefs.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY));
        assertTrue(prefs.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY));
        assertTrue(prefs.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE));
        assertTrue(prefs.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION));
        assertTrue(row(R.id.setting_row_bluetooth_auto_reconnection).switchView.isChecked());

        click(R.id.setting_row_background_location_sync_time);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioButton_background_location_sync_time_three_hours).performClick();
        assertEquals(2, prefs.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME));

        // language: the choice is stored and the screen is built again in it, on the settings tab
        click(R.id.setting_row_language);
        dialog().getListView().performItemClick(null, 2, 2);
        assertEquals(3, prefs.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE));
        assertTrue(app.unusedFlag);
    }

    @Test
    public void userGuideTermsAndPrivacyPolicyOpenFromTheirRows() throws Exception {
        openSettings(null);
        click(R.id.setting_row_app_guide);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.app_guide_url), browser.getDataString());
        click(R.id.setting_row_terms);
        assertEquals(app.getString(R.string.terms_content), overlayText());
        click(R.id.setting_row_privacy_policy);
        assertEquals(app.getString(R.string.privacy_policy_content), overlayText());
    }

    private String overlayText() {
        View overlay = main.getSupportFragmentManager().findFragmentByTag("TAG_OVERLAY").getView();
        return ((TextView) overlay.findViewById(R.id.textview_terms)).getText().toString();
    }

    @Test
    public void licenceListOpensEachText() throws Exception {
        openSettings(null);
        click(R.id.setting_row_license);
        for (int id : new int[]{R.id.license_row_firebase, R.id.license_row_jackson, R.id.license_row_okhttp,
                R.id.license_row_slf4j_android, R.id.license_row_snake_yaml}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = main.findViewById(R.id.textview_license);
            assertTrue(main.getResources().getResourceEntryName(id), text.getText().length() > 100);
            // the back key leads from the text to the list again
            View licence = main.getSupportFragmentManager().findFragmentByTag("TAG_OVERLAY").getView();
            licence.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
