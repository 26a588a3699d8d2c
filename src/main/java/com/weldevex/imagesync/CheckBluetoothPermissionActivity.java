/*
 * Asks for the Bluetooth runtime permissions the device needs and, while the screen is visible,
 * polls with a BluetoothPermissionCheckTask. onCreate stores the MOVE_FROM_SHOOTING_ICON and
 * SUPPORT_BLE_MODEL extras and binds WifiSetupClickListener instances with states 0 and 1 to the
 * two buttons. It then builds a list of missing permissions and, if the list is not empty,
 * requests all of them through one launcher. onResume creates and stores a Timer that runs the
 * task every second, and onPause cancels that timer, so at most one timer runs for each visible
 * period. The back key and the toolbar close button both open SelectConnectionModelActivity and
 * pass the flag on.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Timer;

import app.ui.LocaleBaseActivity;
import app.ui.WifiSetupClickListener;

import app.data.PreferenceKey;

import util.BluetoothPermissionCheckTask;
import app.util.PermissionUtil;

public class CheckBluetoothPermissionActivity extends LocaleBaseActivity {

    /** デフォルト状態 */
    public static final int DEFAULT_STATE = 0;

    /**
     * Set to this instance in onCreate; used for permission checks, navigation and the check task.
     */
    public CheckBluetoothPermissionActivity activity;

    /** 撮影ボタンに遷移 */
    public boolean moveFromShootingIcon;

    /** BLE対応モデル */
    public String supportBleModel;

    /**
     * Timer of the current resumed period; onPause sets it to null after cancelling it.
     */
    private Timer permissionCheckTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bluetooth_permissions);

        //メンバ変数初期化
        this.activity = this;
        Intent intent = getIntent();
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        this.supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");
        intent.getStringExtra("SELECTED_DEVICE_NAME");

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        Button btnAction = findViewById(R.id.btn_open_ble_setting);
        WifiSetupClickListener l = new WifiSetupClickListener(this, DEFAULT_STATE);
        btnAction.setOnClickListener(l);

        Button btnCancel = findViewById(R.id.btn_select_ssid);
        WifiSetupClickListener l2 = new WifiSetupClickListener(this, DEFAULT_STATE + 1);
        btnCancel.setOnClickListener(l2);

        // ActivityResultContracts: startActivityForResult()の代替
        // Bluetooth接続許可・Bluetooth検出許可を確認する
        ArrayList<String> requestList = new ArrayList<>();
        // An SDK_INT above 30 means Android 12 or later, where BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN are runtime permissions. For example, on API 33 with CONNECT granted,
        // SCAN missing and the not-ask-again preference false, the list ends as [BLUETOOTH_SCAN].
        if(Build.VERSION.SDK_INT > 30) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean hasBt = PermissionUtil.hasPermission(activity, Manifest.permission.BLUETOOTH_CONNECT);
            if(!hasBt) {
                PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                // Both permissions share one not-ask-again preference, so once it is true neither
                // is requested here, even if both are missing.
                if(!sharedPreferences.getBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_PERMISSION_CHECKED_NOT_ASK_AGAIN", false)) {
                    // ブルートゥース接続許可を要求
                    requestList.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }

            boolean hasBtScan = PermissionUtil.hasPermission(activity, Manifest.permission.BLUETOOTH_SCAN);
            if(!hasBtScan) {
                PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                if(!sharedPreferences.getBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_PERMISSION_CHECKED_NOT_ASK_AGAIN", false)) {
                    // ブルートゥース検出許可を要求
                    requestList.add(Manifest.permission.BLUETOOTH_SCAN);
                }
            }
        }else{
            // On API 30 and below only BLUETOOTH_ADMIN is checked, and no preference stops the
            // request.
            boolean has = PermissionUtil.hasPermission(activity, Manifest.permission.BLUETOOTH_ADMIN);
            if (!has) {
                // ブルートゥース接続許可を要求
                requestList.add(Manifest.permission.BLUETOOTH_ADMIN);
            }
        }

        // 結果を処理するコールバックを登録し、結果を取得できるオブジェクトを取得
        if(!requestList.isEmpty()){
            // The launcher is registered only when something is missing. Registration happens in
            // onCreate because registerForActivityResult must run before the activity reaches
            // STARTED.
            ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new androidx.core.view.inputmethod.a_2(this, 17));
            // Converting the list gives a String[] of the missing permissions, which
            // RequestMultiplePermissions takes as its input.
            launcher.launch(requestList.toArray(new String[0]));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceManager.getDefaultSharedPreferences(activity);
            // The flag is read straight from the intent; it is the same extra that the field
            // holds.
            boolean isMove = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
            var intent = new Intent(activity, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
            activity.startActivity(intent);
            return true;
        }
        // Keys other than back return false without calling super.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Same navigation as the back key.
        if(item.getItemId() == android.R.id.home) {
            PreferenceManager.getDefaultSharedPreferences(activity);

            boolean isMove = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);

            var intent = new Intent(activity, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
            activity.startActivity(intent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // インテントパラメータから情報を取得
        Intent intent = getIntent();
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        intent.getBooleanExtra("SUPPORT_NFC_MODEL", true);
        this.supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");
        // SELECTED_DEVICE_NAME may be null and is passed to the task as it is.
        String selectedDeviceName = intent.getStringExtra("SELECTED_DEVICE_NAME");

        // A new timer each resume, every 1000 ms, cancelled in onPause; the task is handed
        // the timer to stop it.
        Timer timer = new Timer();
        // Stored so that onPause cancels this exact timer and not one from an earlier resume.
        permissionCheckTimer = timer;
        timer.schedule(new BluetoothPermissionCheckTask(activity, timer, this.moveFromShootingIcon, this.supportBleModel, selectedDeviceName), 0, 1000);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and then clearing the field stops the repeating task while the screen is
        // hidden; the next onResume creates a new timer.
        if (permissionCheckTimer != null) {
            permissionCheckTimer.cancel();
            permissionCheckTimer = null;
        }
    }
}
