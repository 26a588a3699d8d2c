package com.google.android.material.datepicker;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.ConnectingWifiActivity;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectConnectionModelActivity;

/**
 * Click listener shared by many screens; kind selects the action and target is the screen (or the
 * action) that created it.
 */
public final class e implements View.OnClickListener {

    public final Object a;
    public final int kind;

    public e(Object target, int kind) {
        this.a = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                // Wi-Fi設定画面を開く; the connection is reset when the screen comes back.
                CheckWifiActivity activity = (CheckWifiActivity) a;
                activity.wifiResetPending = true;
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case 3: {
                // 再接続: back to the first connection screen of the flow.
                ConnectErrorActivity activity = (ConnectErrorActivity) a;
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
            case 4: {
                // The firmware notice was read: go on to the main screen.
                ConnectingWifiActivity activity = (ConnectingWifiActivity) a;
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cameraImages", "cameraImages");
                activity.startActivity(intent);
                break;
            }
            case 13:
                ((Runnable) a).run();
                break;
            default:
                break;
        }
    }
}
