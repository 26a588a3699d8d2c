/*
 * Shows the Wi-Fi check screen and polls through a TaskScheduler while the screen is visible, and
 * can reset the Wi-Fi connection first. onCreate fills a scheduler with the launching extras and
 * binds a listener of type e with state 2 to the settings button. On resume, if wifiResetPending
 * is set, it clears the flag, calls WifiUtils.resetConnection and posts startPolling to the decor
 * view; otherwise it calls startTask(1) at once. onPause removes that posted callback and cancels
 * all tasks. The back key and the toolbar close button both open SelectConnectionModelActivity and
 * pass MOVE_FROM_SHOOTING_ICON on.
 */
package com.weldevex.imagesync;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import com.google.android.material.datepicker.e;

import java.util.ArrayList;

import app.ui.LocaleBaseActivity;

import app.tasks.TaskScheduler;

import app.wifisetup.WifiUtils;

public class CheckWifiActivity extends LocaleBaseActivity {

    public CheckWifiActivity activity;

    /** 撮影ボタンに遷移 */
    public boolean moveFromShootingIcon;

    /** NFC対応モデル有無 */
    public boolean supportNfcModel;

    /**
     * Built in onCreate with an empty task list; startTask(1) is called either from onResume or
     * from startPolling.
     */
    public TaskScheduler wifiHelper;

    /** 復帰時にWi-Fiをリセットするか */
    public boolean wifiResetPending = false;

    /** ポーリング開始処理 */
    private final Runnable startPolling = () -> this.wifiHelper.startTask(1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_wifi);

        //メンバ変数初期化
        this.activity = this;
        Intent intent = getIntent();
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        this.supportNfcModel = intent.getBooleanExtra("SUPPORT_NFC_MODEL", true);
        // SUPPORT_BLE_MODEL goes only to the scheduler and is not kept in a field.
        String supportBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.tasks = new ArrayList<>();
        scheduler.activity = this.activity;
        scheduler.moveFromShootingIcon = this.moveFromShootingIcon;
        scheduler.supportNfcModel = this.supportNfcModel;
        scheduler.supportBleModel = supportBleModel;
        this.wifiHelper = scheduler;

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        Button btnAction = findViewById(R.id.btn_open_wifi_setting);
        var l = new e(this, 2);
        btnAction.setOnClickListener(l);
    }

    // 物理ボタン対応
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceManager.getDefaultSharedPreferences(activity);
            boolean isMove = this.moveFromShootingIcon;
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
            boolean isMove = this.moveFromShootingIcon;
            var intent = new Intent(activity, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
            activity.startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 画面表示毎に実施
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Clearing the flag before the reset means each set flag causes one reset; the next resume
        // polls at once.
        if(this.wifiResetPending){
            this.wifiResetPending = false;
            WifiUtils.resetConnection(getApplicationContext());
            // Delays polling by 3 s so the reset can settle first.
            getWindow().getDecorView().postDelayed(this.startPolling, 3000L);
            // Returning skips the immediate startTask below, so polling starts only once, from the
            // posted Runnable.
            return;
        }

        this.wifiHelper.startTask(1);
    }

    /**
     * アクティビティ終了毎に実施
     */
    @Override
    public final void onPause(){
        super.onPause();
        // Removing the posted Runnable prevents a delayed start that is still pending from calling
        // startTask after the pause, when the screen is hidden.
        getWindow().getDecorView().removeCallbacks(this.startPolling);
        this.wifiHelper.cancelAll();
    }
}
