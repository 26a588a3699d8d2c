package com.google.android.material.datepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectConnectionModelActivity;

import com.weldevex.imagesync.util.DialogUtil;

/**
 * A click listener whose kind, given with its target at construction, picks what the click does
 * (the floating shooting buttons and several activities' buttons). Kinds are written with the
 * callers that come into the build; a kind not written yet throws.
 */
public final class e implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public e(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                // Wi-Fi設定画面を開く; the connection is reset when the screen comes back.
                CheckWifiActivity activity = (CheckWifiActivity) target;
                activity.wifiResetPending = true;
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case 3: {
                // 再接続: back to the first connection screen of the flow.
                ConnectErrorActivity activity = (ConnectErrorActivity) target;
                Intent source = activity.getIntent();
                Intent intent;
                if (source.getBooleanExtra("RETURN_SELECT_BLE", false)) {
                    intent = new Intent().setClassName(activity, "com.weldevex.imagesync.SelectBleDeviceActivity");
                    intent.putExtra("SUPPORT_BLE_MODEL", source.getStringExtra("SUPPORT_BLE_MODEL"));
                    intent.putExtra("SELECTED_DEVICE_NAME", source.getStringExtra("SELECTED_DEVICE_NAME"));
                } else {
                    intent = new Intent(activity, SelectConnectionModelActivity.class);
                }
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", source.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false));
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 4:
            case 10: {
                // The firmware notice was read (kind 10: after a Bluetooth connection, as
                // SelectBleDeviceActivity goes on without the notice): go on to the main screen.
                Activity activity = (Activity) target;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cameraImages", "cameraImages");
                activity.startActivity(intent);
                break;
            }
            case 13:
                ((Runnable) target).run();
                break;
            case 1:
            case 5:
            case 7:
            case 8:
            case 9:
            case 12:
                // The floating shooting button of a tab or of an overlay opened from the settings
                // tab (licence text, licence list, terms or privacy policy, access point).
                DialogUtil.show((Fragment) target);
                break;
            default:
                break;
        }
    }
}
