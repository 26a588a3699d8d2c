/*
 * Handles the connection buttons on the Bluetooth check screen. Mode 0 opens the system Bluetooth
 * settings, and any other mode moves on to Wi-Fi setup. That route opens the access-point
 * selection screen when WifiUtils allows it, and the Wi-Fi check screen otherwise.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.CheckBleActivity;
import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import app.wifisetup.WifiUtils;

public class ConnectionClickListener implements View.OnClickListener {
    public final int mode;
    public final CheckBleActivity activity;
    public ConnectionClickListener(CheckBleActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                break;
            default:
                Context context = activity.activity;
                PreferenceManager.getDefaultSharedPreferences(context);
                // Forwarded on both routes under "MOVE_FROM_SHOOTING_ICON" so the next screen
                // knows how it was reached.
                boolean moveFromShootingIcon = activity.moveFromShootingIcon;
                if (WifiUtils.canSelectWifiAp(context)) {
                    Intent intent = new Intent(context, SelectWifiApActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
                    context.startActivity(intent);
                    // Returns here so that only one screen is started.
                    return;
                }
                Intent intent = new Intent(context, CheckWifiActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
                // On this path the check screen is always told the model has no NFC support.
                intent.putExtra("SUPPORT_NFC_MODEL", false);
                context.startActivity(intent);
                break;
        }
    }
}
