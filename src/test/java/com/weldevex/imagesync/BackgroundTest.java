package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import camera.CameraStandIn;
import camera.TestCamera;

import com.google.android.gms.location.LocationResult;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.velralio.camera.sdk.wireless.impl.CameraHost;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** J14 GPS to the camera, J15 camera Wi-Fi off in the background, J20 shutdown. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** A camera of its own for each test: the test changes its model (the shared one stays). */
    private static int serial = 3003000;
    private CameraStandIn gpsCamera;

    private SvApplication app;
    private CameraDevice camera;
    private LocationUpdateService service;

    @Before
    public void start() throws Exception {
        app = (SvApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", app.getString(R.string.terms_version)).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        gpsCamera = new CameraStandIn(0, String.valueOf(++serial));
        // Robolectric keeps one ProcessLifecycleOwner over a run, observed by the applications of
        // the tests before too: a fresh registry here, observed by this test's application alone.
        Field registry = ProcessLifecycleOwner.class.getDeclaredField("registry");
        registry.setAccessible(true);
        LifecycleRegistry fresh = new LifecycleRegistry(ProcessLifecycleOwner.get());
        registry.set(ProcessLifecycleOwner.get(), fresh);
        fresh.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        fresh.addObserver(app);
        CameraHost.setHost(gpsCamera.getHost());
    }

    @After
    public void end() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(app);
        if (service != null) service.stopTracking();
        if (camera != null) camera.disconnect(DeviceInterface.WLAN);
        gpsCamera.stop();
    }

    /**
     * The camera connected over Wi-Fi, as the connect screens leave it in the application. Of the
     * models that get GPS and Wi-Fi off (the app's and the SDK's lists), the SDK finds over Wi-Fi
     * only Bluetooth models, whose device it builds only with the hidden BLE definitions; so the
     * stand-in is found as the Wi-Fi model it starts as, and then it and its device become one of
     * the listed models.
     */
    private void connectCamera() throws ReflectiveOperationException {
        CameraDeviceDetector.setContext(app);
        camera = CameraDeviceDetector.detect(DeviceInterface.WLAN).get(0);
        TestCamera.rename(gpsCamera, camera, "RICOH GR III HDF");
        assertEquals(Result.OK, camera.connect(DeviceInterface.WLAN).getResult());
        app.cameraDevice = camera;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets WorkManager run LocationUpdateWorker; Android then creates the service it starts. */
    private LocationUpdateService startedService() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null) {
                assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
                return Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1).get();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** A location as Google Play services hands it to the app's own callback. */
    private static void deliver(LocationUpdateService service, double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(40.0);
        location.setTime(1_700_000_000_000L);
        service.locationTracker.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    private int deviceSettingPuts() {
        int n = 0;
        for (String request : gpsCamera.getRequests()) {
            if (request.startsWith("PUT /v1/params/device")) n++;
        }
        return n;
    }

    /** Waits (the tracker's timer runs every 2 s on its own thread) until the condition holds. */
    private static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(10);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static LifecycleRegistry processLifecycle() {
        return (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
    }

    /**
     * The app comes to the foreground: ON_START of the process lifecycle, which ProcessLifecycleOwner
     * sends when the first activity starts. Its activity count is kept over the tests of one run,
     * so the tests send its events themselves.
     */
    private static void foreground() {
        processLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        idle(100);
    }

    /** The user leaves the app: ON_STOP, 700 ms after the last activity stops. */
    private static void background() {
        processLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        idle(100);
    }

    /** With location allowed and the camera connected, the app comes to the foreground and starts its location service. */
    private void connectedInTheForeground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        connectCamera();
        foreground();
        service = startedService();
    }

    @Test
    public void aLocationReachesTheCameraWhileGeotaggingIsOn() throws Exception {
        connectedInTheForeground();
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.getForegroundServiceType());

        deliver(service, 35.5, 139.25);
        Thread.sleep(3000);
        assertNull("geotagging off: nothing is sent", gpsCamera.getProp("gpsInfo"));

        assertEquals(Result.OK, camera.setCameraDeviceSettings(Collections.singletonList(GEOTaggingEnable.TRUE)).getResult());
        assertTrue(await(() -> gpsCamera.getProp("gpsInfo") != null));
        String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(1_700_000_000_000L));
        assertEquals("Latitude:35.5, Longitude:139.25, Altitude:40.0, DateTime:" + time + ", Datum:WGS84",
                gpsCamera.getProp("gpsInfo"));

        // no new location: ten minutes later the last one is sent again
        int puts = deviceSettingPuts();
        assertTrue(await(() -> service.locationTracker.handler != null));
        assertEquals(puts, deviceSettingPuts());
        idle(600_000);
        assertTrue(await(() -> deviceSettingPuts() == puts + 1));
    }

    @Test
    public void withoutLocationPermissionNoServiceStarts() throws Exception {
        foreground();
        Thread.sleep(500);
        idle(100);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(app.locationServiceRunning);
    }

    @Test
    public void inTheBackgroundTheCameraWifiGoesOffAfterAMinute() throws Exception {
        connectedInTheForeground();

        background();
        idle(58_000);
        assertTrue(camera.isConnected(DeviceInterface.WLAN));
        idle(2_000);
        assertTrue(await(() -> !camera.isConnected(DeviceInterface.WLAN)));
        assertTrue(gpsCamera.getRequests().contains("POST /v1/device/wlan/finish"));
        assertEquals(CameraDeviceDetector.getBleDeviceName(camera), app.pendingDeviceName);
        // background time "immediately" (API 35): location stops once the camera's Wi-Fi is off
        assertTrue(await(() -> shadowOf(app).getNextStoppedService() != null));

        foreground();
        idle(100);
        assertNull("the pending device is turned on again once", app.pendingDeviceName);
    }

    @Test
    public void backgroundLocationStopsAfterTheChosenTime() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        foreground();
        service = startedService();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // 4: never
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME", 4).commit();
        background();
        idle(7 * 3600_000L);
        assertNull(shadowOf(app).getNextStoppedService());
        foreground();

        // 3: six hours, then a notice
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME", 3).commit();
        background();
        idle(6 * 3600_000L - 2000);
        assertNull(shadowOf(notifications).getNotification(100));
        idle(2000);
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(app.getString(R.string.title_stop_background_location_sync),
                shadowOf(shadowOf(notifications).getNotification(100)).getContentTitle());
    }

    @Test
    public void removingTheTaskShutsTheAppDown() throws Exception {
        connectedInTheForeground();

        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(service.locationTracker.locationActive);
        assertNull(app.cameraDevice);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
