/*
 * Shows the Bluetooth check screen for camera connection and, while it is on screen, polls with a
 * BleCheckTask on a java.util.Timer. onCreate reads the MOVE_FROM_SHOOTING_ICON extra, sets up the
 * close button in the toolbar and binds ConnectionClickListener instances with states 0 and 1 to
 * the two buttons. onResume reads the extras again and schedules the task to run at once and then
 * every 1000 ms. The back key and the toolbar close button both open SelectConnectionModelActivity
 * and pass the same flag on.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import java.util.Timer;

import app.ui.LocaleBaseActivity;
import app.ui.ConnectionClickListener;

import tasks.BleCheckTask;

public class CheckBleActivity extends LocaleBaseActivity {

    /** デフォルト状態 */
    public static final int DEFAULT_STATE = 0;

    /**
     * Set to this instance in onCreate; handed to the check task and to the navigation helper.
     */
    public CheckBleActivity activity;

    public boolean moveFromShootingIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_ble);

        //メンバ変数初期化
        this.activity = this;
        this.moveFromShootingIcon = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        Button btnAction = findViewById(R.id.btn_open_ble_setting);
        // The listener gets state 0 here and state 1 for the second button; that value is the only
        // difference between the two listeners built in this method.
        ConnectionClickListener l = new ConnectionClickListener(this, DEFAULT_STATE);
        btnAction.setOnClickListener(l);

        Button btnCancel = findViewById(R.id.btn_select_ssid);
        ConnectionClickListener l2 = new ConnectionClickListener(this, DEFAULT_STATE + 1);
        btnCancel.setOnClickListener(l2);
    }

    // 物理ボタン対応
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openSelectConnectionModelActivity(activity);
            return true;
        }
        // Keys other than back return false without calling super, so they are reported as
        // unhandled.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar close button follows the same path as the back key.
            case android.R.id.home:{
                openSelectConnectionModelActivity(activity);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * モデル選択画面へ遷移
     *
     * @param context Activityコンテキスト
     */
    private void openSelectConnectionModelActivity(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context);

        // The flag is read again from the launching intent, which gives the same value that
        // onCreate and onResume store in the field.
        Intent intent = getIntent();
        boolean isMove = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);

        intent = new Intent(context, SelectConnectionModelActivity.class);
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
        context.startActivity(intent);
    }

    /**
     * 画面表示毎に実施
     */
    @Override
    public final void onResume() {
        super.onResume();

        // インテントパラメータから情報を取得
        Intent intent = getIntent();
        // Extras are read on every resume; SUPPORT_NFC_MODEL defaults to true when absent, and
        // SUPPORT_BLE_MODEL is null when absent.
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        final boolean supportNfcModel = intent.getBooleanExtra("SUPPORT_NFC_MODEL", true);
        final String supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");

        Timer timer = new Timer();
        // A new Timer is made on each resume and passed to the task along with the extras; the
        // task runs after a delay of 0 and then every 1000 ms.
        timer.schedule(new BleCheckTask(activity, timer, this.moveFromShootingIcon, supportNfcModel, supportBleModel), 0, 1000);
    }
}
