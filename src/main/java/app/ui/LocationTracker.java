/*
 * Keeps fused location updates running on the main looper while tracking is on. It also runs a
 * repeating timer task that uses the tracker. start registers for updates and schedules the task,
 * and stop undoes both. locationActive records whether updates are registered, so that repeated
 * calls do not register twice.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.weldevex.imagesync.SvApplication;

import app.util.PerformanceLog;

import java.util.Timer;

public final class LocationTracker {
    /**
     * Volatile so that the timer thread and the main thread see the same value.
     */
    public volatile boolean running = false;
    public Timer timer;
    public Handler handler;
    /**
     * A Boolean object that is unboxed in requestUpdates. It is set to true only after
     * registration succeeds and back to false by stop.
     */
    public Boolean locationActive = Boolean.FALSE;
    public final Context context;
    public final FusedLocationProviderClient locationClient;
    public final LocationUpdateCallback locationCallback;
    public final SvApplication app;
    public Location lastLocation;
    public static CameraTask instance;

    public LocationTracker(SvApplication application) {
        super();
        app = application;
        context = application.getApplicationContext();
        FusedLocationProviderClient locationProvider = LocationServices.getFusedLocationProviderClient(context);
        locationClient = locationProvider;
        LocationUpdateCallback callback = new LocationUpdateCallback(this);
        locationCallback = callback;
    }

    /**
     * The update request and the timer are independent: the timer is created only when none
     * exists, so a second start leaves the existing schedule alone.
     */
    public final void start() {
        int logLevel = PerformanceLog.level;
        this.requestUpdates();
        if (timer == null) {
            timer = new Timer();
            GpsTagTask task = new GpsTagTask(this);
            // The first run comes after 1 second, and later runs every 2 seconds on the Timer's
            // own background thread.
            timer.schedule(task, 1000L, 2000L);
        }
    }

    /**
     * Registers for updates only when none are active, fine or coarse location permission is
     * granted (0 is PERMISSION_GRANTED) and the GPS provider is enabled. Every early return leaves
     * locationActive false, so a later call tries again.
     */
    public final void requestUpdates() {
        if (!locationActive) {
            Context context = this.context;
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != 0) {
                permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != 0) {
                    return;
                }
            }

            LocationManager locationManager = (LocationManager)context.getSystemService("location");
            String gpsProvider = LocationManager.GPS_PROVIDER;
            boolean gpsEnabled = locationManager.isProviderEnabled(gpsProvider);
            if (!gpsEnabled) {
                return;
            }

            // Asks for an update every 1000 ms and accepts them as often as every 500 ms. It waits
            // for an accurate first fix, and priority 100 is PRIORITY_HIGH_ACCURACY.
            com.google.android.gms.location.LocationRequest.Builder builder = new com.google.android.gms.location.LocationRequest.Builder(1000L);
            builder.setWaitForAccurateLocation(true);
            builder.setMinUpdateIntervalMillis(500L);
            builder.setPriority(100);
            LocationRequest locationRequest = builder.build();
            FusedLocationProviderClient locationProvider = locationClient;
            LocationUpdateCallback callback = locationCallback;
            // Callbacks are delivered on the main looper, so the callback runs on the UI thread.
            Looper mainLooper = Looper.getMainLooper();
            locationProvider.requestLocationUpdates(locationRequest, callback, mainLooper);
            locationActive = true;
        }
    }

    /**
     * Cancels the timer and any pending handler work, removes the location callback and resets
     * locationActive, so a later start registers again.
     */
    public final void stop() {
        int logLevel = PerformanceLog.level;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        FusedLocationProviderClient locationProvider = locationClient;
        LocationUpdateCallback updateCallback = locationCallback;
        locationProvider.removeLocationUpdates(updateCallback);
        locationActive = false;
    }
}
