/*
 * Polls Wi-Fi state on each timer run and, once Wi-Fi is connected, cancels itself and moves to
 * the next step once. An NFC-capable model goes through ConnectionNavigator.navigate. Otherwise a
 * non-null ssid goes through navigateWithSsid. With neither, a screen is opened directly.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import java.util.TimerTask;

import deferred.ConnectionNavigator;

import app.wifisetup.WifiUtils;

/**
 * WIFI接続チェックタスク
 */
public final class WifiCheckTask extends TimerTask {

    public final Context context;
    /**
     * Forwarded to navigation and as the MOVE_FROM_SHOOTING_ICON extra.
     */
    public final boolean fromShootingIcon;
    /**
     * Takes priority over wifiSsid when choosing how to move on.
     */
    public final boolean supportNfc;
    public final String wifiSsid;

    /**
     * Argument order is (ssid, from, useNfc). TaskScheduler passes the BLE model as "ssid",
     * moveFromShootingIcon as "from" and supportNfcModel as "useNfc".
     */
    public WifiCheckTask(Context context, String ssid, boolean from, boolean useNfc) {
        this.context = context;
        fromShootingIcon = from;
        supportNfc = useNfc;
        wifiSsid = ssid;
    }

    @Override
    public final void run() {
        Context context = this.context;

        // Nothing happens until Wi-Fi connects; the timer keeps calling run every period.
        if (WifiUtils.isWifiConnected(context)) {

            // Cancelling before navigating means the hand-off is done only once even though the
            // timer repeats.
            cancel();

            boolean flag = fromShootingIcon;
            if (supportNfc) {

                ConnectionNavigator connectionNavigator
                        = new ConnectionNavigator(context);
                connectionNavigator.navigate(flag);
            } else if (wifiSsid != null) {

                ConnectionNavigator connectionNavigator
                        = new ConnectionNavigator(context);
                // Passes false as the second argument and the stored ssid.
                connectionNavigator.navigateWithSsid(flag, false, wifiSsid);
            } else {

                PreferenceManager.getDefaultSharedPreferences(context);
                // Re-checks Wi-Fi: still connected opens SelectWifiApActivity, while a drop since
                // the first check opens CheckWifiActivity.
                if (!WifiUtils.isWifiConnected(context)) {

                    Intent activityIntent
                            = new Intent(context, CheckWifiActivity.class);
                    activityIntent.putExtra(
                            "MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                    // Only CheckWifiActivity also receives the NFC flag, which is always false on
                    // this path.
                    activityIntent.putExtra(
                            "SUPPORT_NFC_MODEL", supportNfc);
                    context.startActivity(activityIntent);

                } else {
                    Intent activityIntent
                            = new Intent(context, SelectWifiApActivity.class);
                    activityIntent.putExtra(
                            "MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                    context.startActivity(activityIntent);
                }
            }
        }
    }
}
