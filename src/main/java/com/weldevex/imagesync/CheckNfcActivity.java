/*
 * Shows the NFC check screen and runs a TaskScheduler while the screen is visible. onCreate reads
 * MOVE_FROM_SHOOTING_ICON, builds the scheduler from this activity and that flag, and binds
 * NfcSetupClickListener instances with states 0 and 1 to the two buttons. onResume calls
 * startTask(2) and onPause calls cancelAll, which ties the scheduled work to the resumed period.
 * The back key and the toolbar close button both open SelectConnectionModelActivity and pass the
 * flag on.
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

import app.ui.LocaleBaseActivity;
import app.ui.NfcSetupClickListener;

import app.tasks.TaskScheduler;

public class CheckNfcActivity extends LocaleBaseActivity {

    public CheckNfcActivity activity;

    /** 撮影ボタンに遷移 */
    public boolean moveFromShootingIcon;

    public TaskScheduler nfcHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_nfc);

        //メンバ変数初期化
        this.activity = this;
        Intent intent = getIntent();
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        // Uses the two-argument constructor, unlike the location and Wi-Fi screens, which fill the
        // scheduler's fields one by one.
        this.nfcHelper = new TaskScheduler(this.activity, this.moveFromShootingIcon);

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        Button btnAction = this.findViewById(R.id.btn_open_nfc_setting);
        // State 0 goes to the settings button and state 1 to the second button.
        NfcSetupClickListener l = new NfcSetupClickListener(this, 0);
        btnAction.setOnClickListener(l);

        Button btnCancel = this.findViewById(R.id.btn_select_ssid);
        NfcSetupClickListener l2 = new NfcSetupClickListener(this, 1);
        btnCancel.setOnClickListener(l2);
    }

    // 物理ボタン対応
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceManager.getDefaultSharedPreferences(activity);
            // The field holds the extra read in onCreate.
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

        // Must stay paired with cancelAll in onPause; every resume starts again after the previous
        // pause has cancelled everything.
        this.nfcHelper.startTask(2);
    }

    /**
     * アクティビティ終了毎に実施
     */
    @Override
    public final void onPause(){
        super.onPause();
        this.nfcHelper.cancelAll();
    }
}
