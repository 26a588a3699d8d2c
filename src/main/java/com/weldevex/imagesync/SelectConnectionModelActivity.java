/*
 * Shows one button per camera model, hides those whose label PermissionUtil does not recognise,
 * and routes each tap to a connection path chosen by the button's id. Legacy and BLE models are
 * handed to a ConnectionNavigator built on this activity. Wi-Fi models open SelectWifiApActivity
 * when Wi-Fi is on, or CheckWifiActivity when it is off. The MOVE_FROM_SHOOTING_ICON flag read at
 * creation is passed on along every forward path, and both Up and Back return to MainActivity,
 * asking it to show the previous tab.
 */
package com.weldevex.imagesync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.preference.PreferenceManager;

import app.ui.CameraModel;
import app.ui.LocaleBaseActivity;
import app.ui.StringHashMap;
import app.util.PermissionUtil;

import deferred.ConnectionNavigator;

import app.wifisetup.WifiUtils;

import java.util.Map;
import java.util.Set;

public class SelectConnectionModelActivity extends LocaleBaseActivity implements View.OnClickListener {

    /**
     * Static table from CameraModel to the layout id of its button. Both onCreate and onClick
     * iterate it, so a model missing here gets no listener and no label lookup.
     */
    public static final StringHashMap modelButtons;

    /**
     * Copied from the launching intent in onCreate and forwarded to whichever screen a tap opens.
     * It is false when the extra is absent.
     */
    public volatile boolean fromShootingIcon = false;

    // Maps each camera model to its selection button
    static {
        StringHashMap buttons = new StringHashMap();
        buttons.put(CameraModel.K_S2, R.id.btn_model_ks2);
        buttons.put(CameraModel.GR2, R.id.btn_model_gr2);
        buttons.put(CameraModel.WG_M2, R.id.btn_model_wgm2);
        buttons.put(CameraModel.K_1, R.id.btn_model_k1);
        // Two models map to buttons whose ids do not follow the model name, and the switch in
        // onClick matches on these exact ids.
        buttons.put(CameraModel.K_3_MARK3, R.id.btn_model_kb582);
        buttons.put(CameraModel.K_70, R.id.btn_model_k70);
        buttons.put(CameraModel.KF, R.id.btn_model_kf);
        buttons.put(CameraModel.KP, R.id.btn_model_kp);
        buttons.put(CameraModel.GR3, R.id.btn_model_gr3);
        buttons.put(CameraModel.GR3X, R.id.btn_model_gr3x);
        buttons.put(CameraModel.G900_SE, R.id.btn_model_kb606);
        modelButtons = buttons;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {

        int buttonId;
        View button;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_connection_model);

        fromShootingIcon = getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        // Every mapped button gets this activity as its click listener, including those hidden
        // just below. INVISIBLE still keeps the button's slot in the layout, so the remaining
        // buttons keep their positions.
        for (Map.Entry entry : (Set<Map.Entry>) modelButtons.entrySet()) {
            buttonId = (Integer) entry.getValue();
            button = findViewById(buttonId);
            button.setOnClickListener(this);

            CameraModel type = (CameraModel) entry.getKey();

            // A null key, or a label that PermissionUtil.isKnownModel rejects, hides the button.
            if (type == null || !PermissionUtil.isKnownModel(type.label)) findViewById(buttonId).setVisibility(View.INVISIBLE);
        }
    }

    @Override public void onClick(View v) {

        Integer buttonId;
        int viewId = v.getId();
        String modelName = null;

        // Reverse lookup from the clicked view's id to its model label. modelName stays null if
        // the id is not in the table, and only the BLE branch uses it.
        for (Map.Entry entry : (Set<Map.Entry>) modelButtons.entrySet()) {
            buttonId = (Integer) entry.getValue();
            if (buttonId.equals(v.getId())) {
                CameraModel type = (CameraModel) entry.getKey();
                modelName = type.label;
            }
        }

        // The branch is chosen by view id, not by model. For example, a tap on btn_model_gr3 finds
        // its label above and starts a BLE connection with it, while btn_model_kp goes down the
        // Wi-Fi path.
        switch (viewId) {
            case R.id.btn_model_ks2:
            case R.id.btn_model_gr2:
                new ConnectionNavigator(this).startLegacyConnection(fromShootingIcon);
                break;
            case R.id.btn_model_gr3x:
            case R.id.btn_model_gr3:
            case R.id.btn_model_kb582:
                new ConnectionNavigator(this).startBleConnection(fromShootingIcon, false, modelName);
                break;
            case R.id.btn_model_wgm2:
            case R.id.btn_model_k1:
            case R.id.btn_model_kb606:
            case R.id.btn_model_k70:
            case R.id.btn_model_kf:
            case R.id.btn_model_kp:
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                boolean isMoveFromShootingIcon = fromShootingIcon;
                Intent intent;
                // With Wi-Fi on, the user goes straight to picking an access point. Otherwise
                // CheckWifiActivity comes first and is told this is not an NFC model.
                if (WifiUtils.isWifiEnabled(this)) {
                    intent = new Intent(this, SelectWifiApActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMoveFromShootingIcon);
                } else {
                    intent = new Intent(this, CheckWifiActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", isMoveFromShootingIcon);
                    intent.putExtra("SUPPORT_NFC_MODEL", false);
                }
                startActivity(intent);
                break;
            default:
        }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {

        // Up reopens MainActivity with MOVE_TO_PREVIOUS_TAB and finishes this screen, so it does
        // not stay on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("MOVE_TO_PREVIOUS_TAB", true);
            startActivity(intent);
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back behaves exactly like Up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("MOVE_TO_PREVIOUS_TAB", true);
            startActivity(intent);
            finish();
            return true;

        } else {
            // Other keys return false, which reports the key as unhandled without calling super.
            return false;
        }
    }
}
