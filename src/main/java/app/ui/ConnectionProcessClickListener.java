/*
 * Routes a tap on the connection-choice screen. Mode 0 opens the BLE screen. Any other mode starts
 * the Wi-Fi flow, going to CheckWifiActivity when Wi-Fi is not connected and to
 * SelectWifiApActivity when it is. Both routes pass along whether the user came from the shooting
 * icon.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.SelectConnectionProcessActivity;
import com.weldevex.imagesync.SelectWifiApActivity;
import app.wifisetup.WifiUtils;

public final class ConnectionProcessClickListener implements View.OnClickListener {

    /** リスナー割り当て先アクティビティ */
    public final SelectConnectionProcessActivity activity;

    /**
     * Fixed at construction: 0 selects the BLE route, and every other value selects the Wi-Fi
     * route.
     */
    public final int mode;

    /**
     * Constructor.
     *
     * @param activity リスナー割り当て先
     */
    public ConnectionProcessClickListener(SelectConnectionProcessActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode){
            case 0:
                activity.launchBleScreen(activity.supportedBleModel, null, activity.fromShootingIcon);
                break;
            default:
                PreferenceManager.getDefaultSharedPreferences(activity.self);

                boolean fromShootingIcon = activity.fromShootingIcon;

                if (!WifiUtils.isWifiConnected(activity.self)) {
                    Intent nextIntent = new Intent(activity.self, CheckWifiActivity.class);
                    nextIntent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                    // This listener always sends false for SUPPORT_NFC_MODEL.
                    nextIntent.putExtra("SUPPORT_NFC_MODEL", false);
                    activity.self.startActivity(nextIntent);

                } else {
                    Intent nextIntent = new Intent(activity.self, SelectWifiApActivity.class);
                    nextIntent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                    activity.self.startActivity(nextIntent);
                }
                break;
        }
    }
}
