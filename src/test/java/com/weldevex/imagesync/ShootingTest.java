package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import camera.CameraStandIn;
import camera.TestCamera;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.impl.CameraHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import app.util.WifiSsidCallback;
import ui.listeners.SettingSelector;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** J10, J11: remote shooting with live view, and the shooting settings, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShootingTest {
    private static final String CAMERA_SSID = "PENTAX_KP_123456";
    private CameraStandIn standIn;
    private CameraDevice camera;
    private SvApplication app;

    @Before
    public void connect() throws Exception {
        standIn = TestCamera.start();
        app = (SvApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", app.getString(R.string.terms_version))
                .putString("SHARED_PREFERENCE_KEY_LAST_AP_SSID", CAMERA_SSID).commit();
        CameraDeviceDetector.setContext(app);
        camera = CameraDeviceDetector.detect(DeviceInterface.WLAN).get(0);
        assertEquals(Result.OK, camera.connect(DeviceInterface.WLAN).getResult());
        app.cameraDevice = camera;
    }

    @After
    public void disconnect() {
        TestCamera.leave(camera);
        app.cameraDevice = null;
    }

    /**
     * The host's part: the phone is on the camera's Wi-Fi, so a callback that waits for the
     * Wi-Fi network hears of it with the camera's SSID.
     */
    private void answerWifiCallbacks() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (callback instanceof WifiSsidCallback && !((WifiSsidCallback) callback).future.isDone()) {
                WifiInfo wifi = ShadowWifiInfo.newInstance();
                shadowOf(wifi).setSSID(CAMERA_SSID);
                NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
                shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                shadowOf(caps).setTransportInfo(wifi);
                callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps);
            }
        }
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            answerWifiCallbacks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return false;
    }

    private ActivityController<ShootingActivity> openShootingFromTheTab() {
        app.unusedFlag = true; // the main screen opens on its settings tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = main.findViewById(R.id.floating_shooting_button);
        assertNotNull(button);
        button.performClick();
        Intent next = StartUpTest.nextStarted(main);
        assertNotNull(next);
        assertEquals(ShootingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ShootingActivity> shooting = Robolectric.buildActivity(ShootingActivity.class, next).setup();
        assertTrue("live view frames", await(() -> showsBitmap(shooting.get().liveViewHorizontal) || showsBitmap(shooting.get().liveViewVertical)));
        return shooting;
    }

    /** The shooting screen's settings button opens the shooting settings over it. */
    private static ActivityController<ShootingSettingActivity> openSettings(ActivityController<ShootingActivity> shooting) {
        shooting.get().settingsButton.performClick();
        Intent next = StartUpTest.nextStarted(shooting.get());
        assertEquals(ShootingSettingActivity.class.getName(), next.getComponent().getClassName());
        shooting.pause().stop();
        return Robolectric.buildActivity(ShootingSettingActivity.class, next).setup();
    }

    private static boolean showsBitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    private static int iconOf(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shootsFromTheTabWithLiveViewShutterAndTouchFocus() {
        ShootingActivity shooting = openShootingFromTheTab().get();
        // the camera's status is read once a second: remaining pictures, battery
        assertTrue("status", await(() -> shooting.remainingCountView1.getText().length() > 0));
        // the parameter bar: a step of the exposure compensation goes to the camera, and back
        shooting.findViewById(R.id.parameter_exposurecompensation).performClick();
        SeekBar ev = shooting.findViewById(R.id.exposure_seekbar);
        int zero = ev.getProgress();
        shooting.findViewById(R.id.exposure_scale_bright).performClick();
        assertTrue("brighter", await(() -> "0.3".equals(standIn.getProp("xv")) && ev.getProgress() == zero + 1));
        shooting.findViewById(R.id.exposure_scale_dark).performClick();
        assertTrue("darker", await(() -> "0.0".equals(standIn.getProp("xv")) && ev.getProgress() == zero));
        int images = standIn.getFileNames().size();
        shooting.shutterButton.performClick();
        assertTrue("captured", await(() -> standIn.getFileNames().size() == images + 1));
        assertTrue("latest image", await(() -> showsBitmap(shooting.lastViewImage)));

        // touch AF: a tap on the live view focuses there, the frame shows the result, then idles
        View liveView = shooting.isLandscapeLayout() ? shooting.liveViewVertical : shooting.liveViewHorizontal;
        long now = SystemClock.uptimeMillis();
        float x = liveView.getWidth() / 4f, y = liveView.getHeight() / 2f;
        liveView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        liveView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("focused", await(() -> iconOf(shooting.focusIconView) == R.drawable.aff_on));
        assertTrue(standIn.getRequests().stream().anyMatch(r -> r.startsWith("POST /v1/lens/focus")));
        assertTrue("idle frame", await(() -> iconOf(shooting.focusIconView) == R.drawable.aff_nomal));
    }

    @Test
    public void shootingSettingsTurnOnCompositionAdjustmentAndTheScreenMovesIt() {
        ActivityController<ShootingActivity> shooting = openShootingFromTheTab();
        ActivityController<ShootingSettingActivity> settings = openSettings(shooting);
        SettingRow row = settings.get().findViewById(R.id.setting_row_composition_adjustment);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        assertTrue("camera's setting", await(() -> Boolean.TRUE.equals(standIn.getCompAdjust("setting"))));

        // back on the shooting screen the composition controls show, and a move reaches the camera
        settings.pause().stop().destroy();
        shooting.restart().resume();
        ShootingActivity screen = shooting.get();
        assertTrue("composition controls", await(() -> screen.compositionAdjustmentLayout.getVisibility() == View.VISIBLE));
        screen.moveRightButton.performClick();
        assertTrue("moved", await(() -> Integer.valueOf(1).equals(standIn.getCompAdjust("x"))));
        assertTrue(await(() -> "1".equals(screen.moveXText.getText().toString())));
        screen.moveResetButton.performClick();
        assertTrue("reset", await(() -> Integer.valueOf(0).equals(standIn.getCompAdjust("x"))));
    }

    /** The camera stops answering while live view runs: back to the main screen, the camera forgotten. */
    @Test
    public void aCameraLostDuringLiveViewLeadsBackToTheMainScreen() throws Exception {
        CameraStandIn lost = new CameraStandIn(0, "2468024");
        try {
            CameraHost.setHost(lost.getHost());
            for (CameraDevice found : CameraDeviceDetector.detect(DeviceInterface.WLAN)) {
                if (found.getSerialNumber().equals("2468024")) app.cameraDevice = found;
            }
            assertEquals(Result.OK, app.cameraDevice.connect(DeviceInterface.WLAN).getResult());
            ShootingActivity shooting = openShootingFromTheTab().get();
            lost.stop();
            Intent[] next = new Intent[1];
            assertTrue("left", await(() -> (next[0] = shadowOf(shooting).getNextStartedActivity()) != null));
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("deviceImages", next[0].getStringExtra("cameraImages"));
            assertTrue(shooting.isFinishing());
            assertNull(app.cameraDevice);
        } finally {
            lost.stop();
            TestCamera.start();
        }
    }

    /** The shooting settings' grid style: the choice is stored for the live view and shown on its row. */
    @Test
    public void aGridStyleChosenInTheShootingSettingsIsStoredAndShown() {
        ShootingSettingActivity settings = Robolectric.buildActivity(ShootingSettingActivity.class,
                new Intent(app, ShootingSettingActivity.class)).setup().get();
        SettingRow row = settings.findViewById(R.id.setting_row_grid_style);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(8, styles.getListView().getCount());
        styles.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("division_3x3", PreferenceManager.getDefaultSharedPreferences(app).getString("SHARED_PREFERENCE_KEY_GRID_STYLE", ""));
        assertEquals(app.getString(R.string.grid_style_division_3x3), row.statusText.getText().toString());
        assertTrue(!styles.isShowing());
    }

    /** The capture method row shows the camera's method; a choice in its list sets it on the camera. */
    @Test
    public void captureMethodRowShowsAndChangesTheCamerasMethod() {
        ShootingSettingActivity settings = openSettings(openShootingFromTheTab()).get();
        SettingRow row = settings.findViewById(R.id.setting_row_capture_method);
        assertEquals(settings.getString(R.string.capturemethod_stillimage), row.statusText.getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, choices.getListView().getCount()); // the methods the camera offers
        choices.getListView().performItemClick(null, 1, 1);
        assertTrue("camera's method", await(() -> "continuousH".equals(standIn.getProp("shootMode"))));
        assertTrue("row", await(() -> settings.getString(R.string.capturemethod_continuous_h).equals(row.statusText.getText().toString())));
        assertTrue("closed", await(() -> !choices.isShowing()));
        standIn.setProp("shootMode", "stillImage");
    }

    /** A choice open when the settings screen is rebuilt (turned, or restored after a restart) closes; the rebuilt rows open theirs. */
    @Test
    public void choicesOpenWhenTheSettingsScreenIsRebuiltClose() {
        ActivityController<ShootingSettingActivity> settings = openSettings(openShootingFromTheTab());
        for (int row : new int[]{R.id.setting_row_capture_method, R.id.setting_row_grid_style, R.id.setting_row_grid_color}) {
            settings.get().findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settings.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.get().getSupportFragmentManager().getFragments().isEmpty());
        settings.get().findViewById(R.id.setting_row_grid_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    /** The white balance list sends the icon dragged to its centre, the third here; the bar shows that and the camera's own change. */
    @Test
    public void whiteBalanceDraggedInTheListOrSetOnTheCameraIsSentAndShown() {
        ShootingActivity shooting = openShootingFromTheTab().get();
        shooting.findViewById(R.id.parameter_whitebalance).performClick();
        SettingSelector list = (SettingSelector) shooting.captureParameterView.getSelectorContainer().getRightSelector();
        assertTrue("laid out", await(() -> list.childOffsets.length == 4));
        View third = list.itemContainer.getChildAt(2);
        list.scrollTo((int) third.getX() - (list.viewWidth / 2 - third.getWidth() / 2), 0);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue("sent", await(() -> "shade".equals(standIn.getProp("WBMode"))));
        // the bar's icon view is replaced when a choice is taken, so it is looked up each time
        Supplier<Integer> shown = () -> iconOf(shooting.captureParameterView.getRightItemAccessor().imageValue);
        assertTrue("shown", await(() -> shown.get() == R.drawable.selector_white_balance_icon_shade));
        standIn.setProp("WBMode", "cloud");
        assertTrue("camera's", await(() -> shown.get() == R.drawable.selector_white_balance_icon_cloudiness));
        standIn.setProp("WBMode", "auto");
    }

    /** The camera's own dial moves the exposure compensation: the bar stands there, and steps go one each way. */
    @Test
    public void exposureStepsGoOneStepEachWayFromWhereTheBarStands() {
        ShootingActivity shooting = openShootingFromTheTab().get();
        shooting.findViewById(R.id.parameter_exposurecompensation).performClick();
        SeekBar ev = shooting.findViewById(R.id.exposure_seekbar);
        standIn.setProp("xv", "-0.7");
        assertTrue("darkest", await(() -> ev.getProgress() == 0));
        shooting.findViewById(R.id.exposure_scale_bright).performClick();
        assertTrue("brighter", await(() -> "-0.3".equals(standIn.getProp("xv")) && ev.getProgress() == 1));
        standIn.setProp("xv", "0.7");
        assertTrue("brightest", await(() -> ev.getProgress() == ev.getMax()));
        shooting.findViewById(R.id.exposure_scale_dark).performClick();
        assertTrue("darker", await(() -> "0.3".equals(standIn.getProp("xv")) && ev.getProgress() == ev.getMax() - 1));
        standIn.setProp("xv", "0.0");
    }
}
