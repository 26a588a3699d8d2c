package app.tasks;

import android.content.Context;
import android.content.Intent;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import java.util.TimerTask;

import app.wifisetup.WifiUtils;
import deferred.ConnectionNavigator;

/**
 * 位置情報チェックタスク: runs every second on the location check screen until location is on and
 * permitted, then cancels itself and goes on with the flow that asked for it (the settings tab,
 * the BLE model's flow, or else the access point list).
 */
public final class WifiApConnectTask extends TimerTask {

    public final Context context;
    public final boolean fromShootingIcon;
    public final boolean supportNfc;
    public final String supportBleModel;
    public final String requestPermissionActivityName;

    public WifiApConnectTask(Context context, boolean from, boolean useNfc, String bleModel, String requester) {
        this.context = context;
        this.fromShootingIcon = from;
        this.supportNfc = useNfc;
        this.supportBleModel = bleModel;
        this.requestPermissionActivityName = requester;
    }

    @Override
    public final void run() {
        if (!WifiUtils.isLocationEnabled(context)) {
            return;
        }
        cancel();
        if (MainActivity.class.getName().equals(requestPermissionActivityName)) {
            // Location sync asked from the settings tab: back to it.
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("cameraImages", "setting");
            context.startActivity(intent);
        } else if (supportBleModel != null) {
            new ConnectionNavigator(context).navigateWithSsid(fromShootingIcon, false, supportBleModel);
        } else {
            Intent intent = new Intent(context, SelectWifiApActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
            context.startActivity(intent);
        }
    }
}
