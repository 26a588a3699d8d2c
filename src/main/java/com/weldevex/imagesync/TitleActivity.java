/*
 * Launch screen that checks the accepted terms version and runtime permissions before going on.
 * onCreate touches the database, reads preferences and makes the ImageSync directory. If the
 * stored terms version differs from R.string.terms_version, it posts a ReturnDelayedTask after one
 * second and stops there. Otherwise it enables analytics, gathers the permissions not yet granted,
 * and requests them through an activity-result launcher, showing a dialog first when location is
 * among them; if none are missing it runs LocationTask. migrateDeviceHistory is a static helper
 * that moves saved device names into the BLE connection history.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import deferred.ReturnDelayedTask;

import prefs.PreferenceStore;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldevex.imagesync.db.SvAppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.ChoiceClickListener;
import app.ui.LocationTask;

import app.util.BleHistoryFilter;
import app.util.FileNameFilter;
import app.util.PermissionUtil;
import app.util.PerformanceLog;

import app.data.PreferenceKey;

public class TitleActivity extends AppCompatActivity {

    public static final int STATE_NONE = 0;

    /**
     * Built in onCreate with MainActivity as its target.
     */
    public Intent mainIntent;

    /**
     * Self reference, used as the Context for FirebaseAnalytics.
     */
    public TitleActivity activityContext;

    /**
     * Created in onCreate and read for the terms version and the location not-ask-again flag.
     */
    public PreferenceStore preferenceStore;

    // 使用済みデバイス名とBLE接続履歴を登録し直す
    public static void migrateDeviceHistory(TitleActivity activity) {
        // Reads the legacy name keys 3, 2 and 1 in that order. A name containing "GR_" gets the
        // first fixed model label; otherwise a name containing "PENTAX_" gets the second. Empty or
        // unmatched names are skipped, so the names "", "GR_X1" and "AB" save one entry, for
        // "GR_X1" only.
        PreferenceStore store = new PreferenceStore(activity);
        ArrayList<String> usedDeviceNames = new ArrayList<>();
        usedDeviceNames.add(store.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME3));
        usedDeviceNames.add(store.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME2));
        usedDeviceNames.add(store.getString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME1));
        boolean registered = false;
        for (String deviceName : usedDeviceNames) {
            if (!deviceName.isEmpty()) {
                String modelName = "";
                if (deviceName.contains("GR_")) {
                    modelName = "RICOH GR III";
                } else if (deviceName.contains("PENTAX_")) {
                    modelName = "PENTAX K-3 Mark III";
                }
                if (!modelName.isEmpty()) {
                    PermissionUtil.saveConnectionHistory(activity, modelName, deviceName);
                    registered = true;
                }
            }
        }
        // All three keys are emptied once any name was saved, so the next run finds nothing to
        // move. If no name matched, they keep their values.
        if (registered) {
            store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME1, "");
            store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME2, "");
            store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_USED_DEVICE_NAME3, "");
        }
        Context applicationContext = activity.getApplicationContext();
        File historyDir = new File(applicationContext.getFilesDir().toString(), "BLEConnectionHistory");
        List<String> historyNames;
        if (!historyDir.exists()) {
            int logLevel = PerformanceLog.level;
            historyNames = Collections.emptyList();
        } else {
            ArrayList<String> names = new ArrayList<>();
            historyNames = names;
            // Collects the accepted history file names in the order set by the comparator. A
            // missing directory gives an empty list.
            File[] historyFiles = historyDir.listFiles(new BleHistoryFilter(1));
            Arrays.sort(historyFiles, new androidx.constraintlayout.core.utils.a_2(8));
            for (File historyFile : historyFiles) {
                names.add(historyFile.getName());
            }
        }
        if (!historyNames.isEmpty()) {
            // Each listed entry is deleted and then saved again through saveConnectionHistory with
            // the label taken from its name. An entry whose name contains neither prefix is
            // deleted and not saved back.
            for (String deviceName : historyNames) {
                Context context = activity.getApplicationContext();
                // Locking on PermissionUtil.class serialises this delete with any other code that
                // synchronises on the same class object.
                synchronized (PermissionUtil.class) {
                    File dir = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
                    if (!dir.exists()) {
                        int logLevel = PerformanceLog.level;
                    } else {
                        // Deletes every file FileNameFilter accepts for this name. A failed delete
                        // is passed over and the loop goes on.
                        for (File historyFile : dir.listFiles(new FileNameFilter(deviceName, 1))) {
                            if (!historyFile.delete()) {
                                historyFile.getAbsolutePath();
                                int logLevel = PerformanceLog.level;
                            }
                        }
                    }
                }
                String modelName = "";
                if (deviceName.contains("GR_")) {
                    modelName = "RICOH GR III";
                } else if (deviceName.contains("PENTAX_")) {
                    modelName = "PENTAX K-3 Mark III";
                }
                if (!modelName.isEmpty()) {
                    PermissionUtil.saveConnectionHistory(activity, modelName, deviceName);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        activityContext = this;

        // The result is discarded; the call only makes the database instance exist early.
        SvAppDatabase.getInstance(this);

        preferenceStore = new PreferenceStore(this);

        mainIntent = new Intent(TitleActivity.this, MainActivity.class);

        // ImageSyncディレクトリ生成
        createImageSyncDirectory();

        String terms = preferenceStore.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_TERMS_VERSION_NAME);
        // Both an empty stored version and a different one count as not agreed. The delayed task
        // then takes over, and the rest of onCreate, including the permission checks, is skipped.
        if (terms.isEmpty() || !terms.equals(TitleActivity.this.getString(R.string.terms_version))) {
            // 利用規約の同意が済んでいない場合
            new Handler(Looper.getMainLooper()).postDelayed(new ReturnDelayedTask(this, 13), 1000L);
            return;
        }

        // アナリティクスの収集を有効化
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activityContext);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        ArrayList<String> permissionList = new ArrayList<>();
        int logLevel = PerformanceLog.level;

        // 書き込み
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 位置情報取得
        boolean hasLocation = PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasLocation) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            // When location is already granted, a set not-ask-again flag is cleared. The
            // explanatory dialog can then show again if the permission goes missing later.
            if (preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN))
            {
                preferenceStore.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN, false);
            }
        }

        boolean hasNotification = PermissionUtil.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        if (!hasNotification) {
            permissionList.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        // Bluetoothパーミッション
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.BLUETOOTH_ADMIN)) {
                permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
            }
        }

        if (!permissionList.isEmpty()) {

            // The launcher is registered inside onCreate because the Activity Result API rejects
            // registration once the activity is started. It is only created when at least one
            // permission is missing.
            ActivityResultLauncher<String[]> requestMultiplePermissions = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new androidx.core.view.inputmethod.a_2(this, 21));

            // The dialog shows only when fine location is among the missing permissions and the
            // not-ask-again flag is off. Its close button's ChoiceClickListener gets the launcher
            // and the list; in every other case the request is launched at once.
            boolean locationPermissionRequested = permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                    && !preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN);
            if (locationPermissionRequested) {
                new AlertDialog.Builder(this)
                        .setView(R.layout.dialog_button_addable)
                        .setMessage(R.string.msg_check_location_services_permission)
                        .setPositiveButton(getString(R.string.close),
                                new ChoiceClickListener(requestMultiplePermissions, permissionList)
                        ).show();
            } else {
                requestMultiplePermissions.launch(permissionList.toArray(new String[0]));
            }
        } else {
            // With every permission already granted, LocationTask runs directly in place of a
            // permission request.
            new LocationTask(this).execute(new Void[0]);
        }
    }

    /**
     * Creates ImageSync under the external storage root if it is missing. The mkdirs result is not
     * checked and a SecurityException is only printed, so callers go on either way.
     */
    public static void createImageSyncDirectory() {
        String pathImageSync = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageSync/";
        File f1 = new File(pathImageSync);
        try {
            if (!f1.exists()) {
                f1.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
