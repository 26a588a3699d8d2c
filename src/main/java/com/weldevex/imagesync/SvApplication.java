/*
 * Application object that holds process-wide camera, database and timer state and reacts to the
 * whole app entering and leaving the foreground. onCreate clears an old log directory, initialises
 * Wi-Fi helpers and the database, then registers the object with ProcessLifecycleOwner, so onStart
 * runs on each foreground entry and onStop on each background entry. onStop posts delayed
 * ApplicationTask runs on main-looper handlers, chosen by a stored interval code. onStart cancels
 * those handlers, clears notification 100 and starts location work through startLocationService.
 * The locationServiceRunning flag links startLocationService, showStopLocationNotification and
 * shutdownApp.
 */
package com.weldevex.imagesync;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import prefs.PreferenceStore;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.db.SvAppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import app.ui.ApplicationTask;
import app.ui.CameraModel;
import app.ui.DateTimeSyncTask;
import app.ui.ImageTransfer;
import app.ui.LocationTracker;
import app.ui.NotificationHelper;

import app.tasks.DeviceSession;

import app.wifisetup.WifiUtils;

import app.util.AnalyticsLogger;
import app.util.PerformanceLog;
import app.util.PermissionUtil;

import app.data.PreferenceKey;

import tracking.AppInfo;

public class SvApplication extends Application implements DefaultLifecycleObserver {

    public DeviceSession syncSettings;
    public ImageTransfer deviceSession = null;

    public DeviceInterface connectionInterface = DeviceInterface.WLAN; // カメラの接続方法（WiFi/Bluetooth）

    public ArrayList pendingItems = new ArrayList<>();
    public SvAppDatabase database;                                 // DB

    /**
     * Connected camera, or null. onStart, onStop, startClockSync and shutdownApp read it, and
     * shutdownApp sets it back to null after dropping a BLE link.
     */
    public CameraDevice cameraDevice;

    /**
     * Handler that onStop creates for the 60-second delayed task when the camera is on WLAN.
     * onStart and shutdownApp remove its callbacks and set it to null, so null means nothing from
     * it is pending.
     */
    public Handler stopHandler = null;

    /**
     * Non-null while a clock-sync Timer created by startClockSync is live. startClockSync checks
     * it to avoid a second Timer, and cancelClockSync resets it.
     */
    public Timer clockSyncTimer;

    /**
     * True from onStop until the next onStart.
     */
    public boolean inBackground = false;
    public boolean unusedFlag = false;
    /**
     * Set by startLocationService once work is enqueued or a service is started. Cleared by
     * showStopLocationNotification, and read by shutdownApp to decide whether to stop the service.
     */
    public boolean locationServiceRunning = false;
    /**
     * Consumed on the next onStart. If it matches the connected camera's BLE name, WLAN is
     * switched on there; it is reset to null either way.
     */
    public String pendingDeviceName = null;
    /**
     * Handler for the delayed ApplicationTask with code 1 on API 26 and above. It is cancelled and
     * cleared in onStart and shutdownApp.
     */
    public Handler syncHandler;
    /**
     * LocationTracker used only below API 26. onStart creates it once and starts it on each
     * foreground entry, and shutdownApp stops it.
     */
    public LocationTracker backgroundSyncTask;
    /**
     * Handler for the delayed ApplicationTask with code 2 below API 26. onStart cancels and clears
     * it.
     */
    public Handler fallbackHandler;

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // shutdownApp ends by killing the process.
        shutdownApp();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // ログディレクトリを削除
        String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Log/ImageSync/";
        File logDir = new File(logPath);
        // Only direct children are deleted. If a child was a non-empty subdirectory, its delete
        // fails and so does the final delete of the directory, which then stays in place.
        if (logDir.exists()) {
            File[] logFiles = logDir.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, and the
            // loop is then skipped.
            if (logFiles != null) {
                for (File logFile : logFiles) {
                    logFile.delete();
                }
            }
            logDir.delete();
        }
        int logLevel = PerformanceLog.level;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (Throwable e) {
            getString(R.string.version_name_not_found);
        }
        int logLevelAfterVersion = PerformanceLog.level;

        WifiUtils.initialize(getApplicationContext());

        registerActivityLifecycleCallbacks(new AppInfo());

        // DB生成
        database = SvAppDatabase.getInstance(getApplicationContext());

        // After this registration, onStart and onStop below follow the whole process moving to and
        // from the foreground, not single activities. onStop arrives with a short delay after the
        // last activity stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        AnalyticsLogger.logCrashlyticsMessage("[Enter Foreground] SvApplication.onStart()");
        DefaultLifecycleObserver.super.onStart(owner);
        inBackground = false;
        // Wi-Fi is re-enabled only if the camera is known, the saved name is non-empty and it
        // equals the camera's BLE name. A saved name that differs is simply cleared.
        if (this.pendingDeviceName != null) {
            if (this.cameraDevice != null && !this.pendingDeviceName.isEmpty() && this.pendingDeviceName.equals(CameraDeviceDetector.getBleDeviceName(this.cameraDevice))) {
                this.cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{WLANEnable.TRUE}));
                AnalyticsLogger.logCrashlyticsMessage("[Enter Foreground] Enable wifi on foreground.");
            }
            this.pendingDeviceName = null;
        }
        // Cancels every delayed task posted by onStop, so returning before the delay runs out
        // stops it from firing, for example within 60 s for stopHandler. The handlers are nulled
        // so the next onStop creates fresh ones.
        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
            stopHandler = null;
        }
        if (syncHandler != null) {
            syncHandler.removeCallbacksAndMessages(null);
            syncHandler = null;
        }
        if (this.fallbackHandler != null) {
            this.fallbackHandler.removeCallbacksAndMessages(null);
            this.fallbackHandler = null;
        }
        // Removes notification 100, which showStopLocationNotification posts, because the app is
        // in front again.
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }

        // Below API 26, location tracking runs through an in-process LocationTracker. It is built
        // once, reused, and started on each foreground entry.
        if (Build.VERSION.SDK_INT < 26) {
            if (this.backgroundSyncTask == null) {
                this.backgroundSyncTask = new LocationTracker(this);
            }
            this.backgroundSyncTask.start();
        }

        // Below API 26, startLocationService starts nothing and leaves locationServiceRunning
        // false.
        startLocationService(this);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        AnalyticsLogger.logCrashlyticsMessage("[Enter Background] SvApplication.onStop()");
        DefaultLifecycleObserver.super.onStop(owner);
        inBackground = true;

        // The 60000 ms task with code 0 is scheduled only when PermissionUtil.isCameraAvailable
        // passes and the camera is connected over WLAN. onStart removes it if the app returns
        // first.
        if (PermissionUtil.isCameraAvailable(cameraDevice) && cameraDevice.isConnected(DeviceInterface.WLAN)) {
            stopHandler = new Handler(Looper.getMainLooper());
            stopHandler.postDelayed(new ApplicationTask(this, 0), 60000L);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PreferenceKey preferenceKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        // Stored interval code, 0 when unset. Code 0 posts after 1 s, 1 after 3600000 ms (1 h), 2
        // after 10800000 ms (3 h), and 3 after 21600000 ms (6 h). Code 4 and any other value post
        // nothing.
        int syncInterval = sharedPreferences.getInt("SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME", 0);
        if (Build.VERSION.SDK_INT >= 26) {
            syncHandler = new Handler(Looper.getMainLooper());
            ApplicationTask stopLocationTask = new ApplicationTask(this, 1);

            switch (syncInterval) {
                case 0:
                    // With code 0 on API 35 and above, nothing is posted here.
                    if (Build.VERSION.SDK_INT <= 34) {
                        syncHandler.postDelayed(stopLocationTask, 1000L);
                    }
                    break;
                case 1:
                    syncHandler.postDelayed(stopLocationTask, 3600000L);
                    break;
                case 2:
                    syncHandler.postDelayed(stopLocationTask, 10800000L);
                    break;
                case 3:
                    syncHandler.postDelayed(stopLocationTask, 21600000L);
                    break;
                case 4:
                    // 無期限実行
                    break;
            }
        } else if (backgroundSyncTask != null) {
            // Below API 26, the task with code 2 is posted only if onStart has created a
            // LocationTracker. It uses the same interval table as above, but with no API limit on
            // code 0.
            fallbackHandler = new Handler(Looper.getMainLooper());
            ApplicationTask stopFallbackTask = new ApplicationTask(this, 2);
            switch (syncInterval) {
                case 0:
                    // 即時停止
                    fallbackHandler.postDelayed(stopFallbackTask, 1000L);
                    break;
                case 1:
                    fallbackHandler.postDelayed(stopFallbackTask, 3600000L);
                    break;
                case 2:
                    fallbackHandler.postDelayed(stopFallbackTask, 10800000L);
                    break;
                case 3:
                    fallbackHandler.postDelayed(stopFallbackTask, 21600000L);
                    break;
                case 4:
                    // 無期限実行
                    break;
            }
        }
    }

    /**
     * Starts a repeating clock sync only when all of these hold: the auto date-time preference is
     * on, and the camera is connected over WLAN or BLE. Its model must map to a CameraModel whose
     * ordinal is 3, 4, 10, 11, 12 or 13, it must report power on, and no Timer may be running yet.
     * Because the switch uses ordinals, reordering the CameraModel constants changes which models
     * qualify.
     */
    public final void startClockSync() {
        int logLevel = PerformanceLog.level;

        // 自動時刻同期チェック
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        if (preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC)) {
            // カメラと接続チェック
            if ((cameraDevice != null) &&
                    (cameraDevice.isConnected(DeviceInterface.WLAN) || cameraDevice.isConnected(DeviceInterface.BLE))) {
                if (cameraDevice != null) {
                    String model = cameraDevice.getModel();
                    if (model != null) {
                        switch (CameraModel.fromLabel(model).ordinal()) {
                            case 3:
                            case 4:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                                // 電源が入っている時のみ
                                if (cameraDevice.isPower()) {
                                    // 既にTimerが動いていたら何もしない
                                    if (clockSyncTimer == null) {
                                        // 60秒間隔で時刻同期処理実行
                                        clockSyncTimer = new Timer();
                                        // The first run is immediate (delay 0), then it repeats
                                        // every 60000 ms on the Timer's own background thread, not
                                        // on the main thread.
                                        clockSyncTimer.schedule(new DateTimeSyncTask(this, preferenceStore), 0, 60 * 1000);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * After the running flag, three checks must pass in order: the stored terms version equals
     * R.string.terms_version, fine location is granted, and notification permission is granted.
     * Any failing check returns without touching the flag.
     */
    public final void startLocationService(ContextWrapper contextWrapper) {
        // locationServiceRunning makes this a no-op while a started service is running. It is set
        // only after work is enqueued or the foreground service is started, so a start that fails
        // a check is retried on the next foreground entry.
        if (locationServiceRunning) {
            int logLevel = PerformanceLog.level;
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PreferenceKey preferenceKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        if (!sharedPreferences.getString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", "").equals(getString(R.string.terms_version))) {
            int logLevel = PerformanceLog.level;
            return;
        }

        boolean hasLocation = PermissionUtil.hasPermission(contextWrapper, "android.permission.ACCESS_FINE_LOCATION");
        if (!hasLocation) {
            int logLevel = PerformanceLog.level;
            return;
        }

        boolean hasNotification = PermissionUtil.hasPermission(contextWrapper, "android.permission.POST_NOTIFICATIONS");
        if (!hasNotification) {
            int logLevel = PerformanceLog.level;
            return;
        }

        // API 31 and above enqueue a one-shot LocationUpdateWorker through WorkManager. API 26 to
        // 30 start LocationUpdateService through NotificationHelper.startForeground. Below 26
        // nothing starts here, because onStart drives LocationTracker instead.
        if (Build.VERSION.SDK_INT >= 31) {
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LocationUpdateWorker.class).build();
            WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
            int logLevel = PerformanceLog.level;
        } else if (Build.VERSION.SDK_INT >= 26) {
            Intent serviceIntent = new Intent(getApplicationContext(), LocationUpdateService.class);
            NotificationHelper.startForeground(this, serviceIntent);
            int logLevel = PerformanceLog.level;
        } else {
            int logLevel = PerformanceLog.level;
            return;
        }

        locationServiceRunning = true;
    }

    /**
     * Does nothing unless locationServiceRunning is set. Otherwise it stops LocationUpdateService
     * and clears the flag, so a later startLocationService can start again. On API 26 and above it
     * then posts notification 100 unless the stored interval code is 0 or 4; for example, code 2
     * posts it and code 4 does not.
     */
    public static void showStopLocationNotification(SvApplication svApplication) {
        if (!svApplication.locationServiceRunning) {
            int logLevel = PerformanceLog.level;
        } else {
            Context applicationContext = svApplication.getApplicationContext();
            Intent serviceIntent = new Intent(applicationContext, LocationUpdateService.class);
            svApplication.stopService(serviceIntent);
            svApplication.locationServiceRunning = false;
            if (Build.VERSION.SDK_INT >= 26) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(svApplication.getApplicationContext());
                PreferenceKey preferenceKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                int interval = sharedPreferences.getInt("SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME", 0);
                if (interval != 0 && interval != 4) {
                    NotificationManager nm = (NotificationManager) svApplication.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        // The channel gets sound, lights and vibration turned off before it is
                        // registered. On API 26 and above a notification can only be shown on a
                        // channel that has been created.
                        NotificationChannel channel = NotificationHelper.createChannel(svApplication.getApplicationContext().getString(R.string.app_name));
                        NotificationHelper.setSilent(channel);
                        NotificationHelper.disableSound(channel);
                        NotificationHelper.disableLights(channel);
                        NotificationHelper.disableVibration(channel);
                        nm.createNotificationChannel(channel);
                        // Tapping the notification launches TitleActivity as a launcher entry in a
                        // new task. FLAG_IMMUTABLE fixes the PendingIntent's contents, and API 31
                        // and above require mutability to be declared.
                        Intent triggerIntent = new Intent(Intent.ACTION_MAIN);
                        triggerIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        triggerIntent.setClassName(svApplication.getApplicationContext().getPackageName(), TitleActivity.class.getName());
                        triggerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        PendingIntent contentIntent = PendingIntent.getActivity(svApplication.getApplicationContext(), 0, triggerIntent, PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = NotificationHelper.createNotificationBuilder(svApplication.getApplicationContext())
                                .setContentTitle(svApplication.getString(R.string.title_stop_background_location_sync))
                                .setSmallIcon(R.drawable.is2icon_wp)
                                .setStyle(new Notification.BigTextStyle().bigText(svApplication.getText(R.string.text_stop_background_location_sync)))
                                .setAutoCancel(true)
                                .setContentIntent(contentIntent)
                                .build();
                        // This is the same ID that onStart and shutdownApp cancel.
                        nm.notify(100, notification);
                    }
                }
            }
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is nulled to let startClockSync build
     * a new one. With no timer, this does nothing.
     */
    public final void cancelClockSync() {
        int logLevel = PerformanceLog.level;
        // 既にTimerが動いていたらキャンセル
        if (clockSyncTimer != null) {
            clockSyncTimer.cancel();
            clockSyncTimer = null;
        }
    }

    /**
     * Steps run in this order: drop a BLE camera link, forget the camera, cancel stopHandler and
     * syncHandler, stop LocationUpdateService on API 26 and above if running, cancel notification
     * 100, and stop LocationTracker. The process is killed only after all of them, so any new
     * cleanup must go before that last call.
     */
    public final void shutdownApp() {
        if (cameraDevice != null) {
            if (cameraDevice.isConnected(DeviceInterface.BLE)) {
                cameraDevice.disconnect(DeviceInterface.BLE);
            }
            cameraDevice = null;
        }

        if (stopHandler != null) {
            stopHandler.removeCallbacksAndMessages(null);
            stopHandler = null;
        }
        if (syncHandler != null) {
            syncHandler.removeCallbacksAndMessages(null);
            syncHandler = null;
        }
        if (Build.VERSION.SDK_INT >= 26 && locationServiceRunning) {
            Intent serviceIntent = new Intent(getApplicationContext(), LocationUpdateService.class);
            stopService(serviceIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(100);
        }

        if (this.backgroundSyncTask != null) {
            this.backgroundSyncTask.stop();
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
