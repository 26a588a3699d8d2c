/*
 * Runs location tracking as a foreground service with a silent notification. onStartCommand builds
 * the notification and moves the service to the foreground. It then starts a timer that runs
 * LocationPermissionTask at once and every 2000 ms, sets the application's locationServiceRunning
 * flag and starts the tracker. stopTracking undoes all of this and stops the service. It runs from
 * onDestroy and from onTaskRemoved, and onTaskRemoved also shuts the application down.
 */
package com.weldevex.imagesync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import java.util.Timer;

import app.ui.LocationTracker;
import app.ui.WifiSpecifierFactory;
import app.ui.NotificationHelper;
import app.ui.ForegroundServiceHelper;
import app.ui.LocationPermissionTask;

public class LocationUpdateService extends Service {
    public Timer updateTimer;
    public Context appContext;
    public LocationTracker locationTracker;
    public boolean foregroundActive;
    public int locationPermission;


    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        this.locationTracker = new LocationTracker((SvApplication) getApplication());
        this.locationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopTracking();
    }

    public final void stopTracking() {
        this.locationTracker.stop();
        ((SvApplication) getApplication()).locationServiceRunning = false;
        if (this.foregroundActive) {
            ((NotificationManager) this.appContext.getSystemService("notification")).cancel(1);
            stopForeground(true);
        }
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
        this.foregroundActive = false;
        // Permission is checked again after everything has stopped, so the next start sees the
        // current state.
        this.locationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        stopSelf();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String appName = this.appContext.getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService("notification");
        NotificationChannel channel = NotificationHelper.createChannel(appName);
        // Sound, lights and vibration are turned off on the channel before it is registered with
        // the manager.
        NotificationHelper.setSilent(channel);
        NotificationHelper.disableSound(channel);
        NotificationHelper.disableLights(channel);
        NotificationHelper.disableVibration(channel);
        notificationManager.createNotificationChannel(channel);
        Notification.Builder builder = NotificationHelper.createNotificationBuilder(this.appContext);
        builder.setContentTitle("").setSmallIcon(R.drawable.is2icon_wp).setStyle(new Notification.BigTextStyle().bigText(getText(R.string.text_requesting_location_info))).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        // Extra foreground behaviour is applied only from API 31. From API 29 the helper starts
        // the service in the foreground, and older versions call startForeground with ID 1.
        if (Build.VERSION.SDK_INT >= 31) {
            ForegroundServiceHelper.applyForegroundBehavior(builder);
        }
        if (Build.VERSION.SDK_INT >= 29) {
            WifiSpecifierFactory.startForegroundWithType(this, builder.build());
        } else {
            startForeground(1, builder.build());
        }
        this.updateTimer = new Timer();
        // The first run is immediate, then one every 2000 ms until stopTracking cancels the timer.
        this.updateTimer.schedule(new LocationPermissionTask(this, notificationManager, this), 0L, 2000L);
        ((SvApplication) getApplication()).locationServiceRunning = true;
        this.locationTracker.start();
        // Not sticky: if the system kills the process, the service is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        stopTracking();
        ((SvApplication) getApplication()).shutdownApp();
    }
}
