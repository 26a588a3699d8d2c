/*
 * Asks for the password of the SSID passed in the intent and shows that SSID after the label. The
 * password field starts masked, and a checkbox listener and a connect listener are attached. The
 * connect listener receives the SSID, security and BSSID extras. The task scheduler starts in
 * onResume and is cancelled in onPause, and both back and home simply finish.
 */
package com.weldevex.imagesync;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.settings.view.SettingClickListener;

import app.ui.LocaleBaseActivity;
import app.ui.HideKeyboardOnFocusListener;
import app.ui.WifiConnectClickListener;

import app.tasks.TaskScheduler;

public class InputWifiPasswordActivity extends LocaleBaseActivity {
    public EditText passwordField;
    public TaskScheduler sessionHelper;
    /**
     * This is the field's input type as it was before onCreate OR-ed 128 into it.
     */
    public int inputType;
    public InputWifiPasswordActivity activity;
    public CheckBox showPasswordCheckBox;
    public boolean moveFromShootingIcon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_wifi_password);
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("WIFI_SSID");
        String security = intent.getStringExtra("WIFI_SECURITY");
        String bssid = intent.getStringExtra("WIFI_BSSID");
        this.moveFromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        this.activity = this;
        this.sessionHelper = new TaskScheduler(this, this.moveFromShootingIcon);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
        TextView ssidName = findViewById(R.id.textview_ssid);
        // Appends to the label's existing text after one space; if the extra is missing, the word
        // null is shown.
        ssidName.append(" " + ssid);
        this.passwordField = findViewById(R.id.edittext_password);
        this.passwordField.setOnFocusChangeListener(new HideKeyboardOnFocusListener(this));
        this.inputType = this.passwordField.getInputType();
        // ORing 128 into the saved type adds that flag and keeps every flag already set.
        this.passwordField.setInputType(this.inputType | 128);
        this.showPasswordCheckBox = findViewById(R.id.checkBox);
        // The checkbox listener gets this activity, whose passwordField and inputType are set just
        // above.
        this.showPasswordCheckBox.setOnClickListener(new SettingClickListener(this, 4));
        findViewById(R.id.btn_connect).setOnClickListener(new WifiConnectClickListener(this, ssid, security, bssid, 0));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4) return false;
        finish();
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.sessionHelper.cancelAll();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Started with 3 here, while ConnectNfcActivity starts its scheduler with 4.
        this.sessionHelper.startTask(3);
    }
}
