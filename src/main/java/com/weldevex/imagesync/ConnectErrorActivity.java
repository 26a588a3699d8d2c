/*
 * Shows a connection error message taken from the launching intent, with a retry button and, in
 * some cases, a button that deletes a device's history. onCreate sets up the toolbar close button,
 * puts CONNECT_ERROR_MSG into the title view and binds a listener of type e with state 3 to the
 * retry button. When both a BLE model and a device name are given, it also shows the delete button
 * with a ClickActionListener. The back key and the toolbar close button read
 * MOVE_FROM_SHOOTING_ICON straight from the intent, since the activity keeps no fields, and open
 * SelectConnectionModelActivity with it.
 */
package com.weldevex.imagesync;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import com.google.android.material.datepicker.e;

import app.ui.LocaleBaseActivity;
import app.ui.ClickActionListener;

public class ConnectErrorActivity extends LocaleBaseActivity {

    /** デフォルト状態 */
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_error);

        //ツールバーに戻るボタンを追加
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        // タイトルメッセージ設定
        TextView titleView = findViewById(R.id.textView_connect_err_msg);
        titleView.setText(getIntent().getStringExtra("CONNECT_ERROR_MSG"));

        Button btnReConnect = findViewById(R.id.btn_post_retry);
        var l = new e(this, 3);
        btnReConnect.setOnClickListener(l);

        String deleteDeviceName = getIntent().getStringExtra("DELETE_CACHED_DEVICE");
        String supportBleModel = getIntent().getStringExtra("SUPPORT_BLE_MODEL");
        // The delete button is shown only when SUPPORT_BLE_MODEL is non-null and
        // DELETE_CACHED_DEVICE is non-null and non-empty. For example, an empty device name leaves
        // the button as the layout defines it.
        if(supportBleModel != null && deleteDeviceName != null && !deleteDeviceName.isEmpty()) {
            Button btnDeleteDeviceHistory = findViewById(R.id.btn_delete_device_history);
            btnDeleteDeviceHistory.setVisibility(View.VISIBLE);
            // The listener receives both the model and the device name checked above.
            var l2 = new ClickActionListener(this, supportBleModel, deleteDeviceName);
            btnDeleteDeviceHistory.setOnClickListener(l2);
        }
    }

    // 物理ボタン対応
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferenceManager.getDefaultSharedPreferences(this);
            boolean isMove = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
            var intent = new Intent(this, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
            startActivity(intent);
            return true;
        }
        // Keys other than back return false without calling super.
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Same navigation as the back key.
        if(item.getItemId() == android.R.id.home) {
            PreferenceManager.getDefaultSharedPreferences(this);
            boolean isMove = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
            var intent = new Intent(this, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMove);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
