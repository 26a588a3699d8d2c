/*
 * Click handler for the NFC check screen. Action 0 opens the system NFC settings. Any other action
 * moves on to Wi-Fi setup, opening CheckWifiActivity while Wi-Fi is off and SelectWifiApActivity
 * once it is on.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.CheckNfcActivity;
import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import app.wifisetup.WifiUtils;

public final class NfcSetupClickListener implements View.OnClickListener {
    public final CheckNfcActivity activity;

    public final int action;

    public NfcSetupClickListener(CheckNfcActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.activity.startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                break;
            default:
                CheckNfcActivity activity = this.activity;
                Context context = activity.activity;
                PreferenceManager.getDefaultSharedPreferences(context);
                // The shooting-icon flag is copied into either intent under
                // MOVE_FROM_SHOOTING_ICON, so it travels with the flow whichever screen comes
                // next.
                boolean backFlag = activity.moveFromShootingIcon;

                if (!WifiUtils.isWifiEnabled(context)) {
                    Intent intent = new Intent(context, CheckWifiActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", backFlag);
                    // Only the Wi-Fi check screen receives SUPPORT_NFC_MODEL, set to false here;
                    // the access point screen gets the shooting flag alone.
                    intent.putExtra("SUPPORT_NFC_MODEL", false);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SelectWifiApActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", backFlag);
                    context.startActivity(intent);
                }
        }
    }
}
