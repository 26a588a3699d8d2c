package util;

import android.content.Intent;

import com.weldevex.imagesync.CheckBluetoothPermissionActivity;
import com.weldevex.imagesync.SelectBleDeviceActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.util.PermissionUtil;

/**
 * Bluetooth許可チェックタスク
 *
 * Runs every second while CheckBluetoothPermissionActivity is shown. Once the Bluetooth
 * permissions are granted it stops its timer and opens BLE device selection with the extras that
 * SelectConnectionProcessActivity.launchBleScreen gives.
 */
public final class BluetoothPermissionCheckTask extends TimerTask {

    public final CheckBluetoothPermissionActivity activity;
    public final Timer timer;
    public final boolean moveFromShootingIcon;
    public final String supportBleModel;
    public final String selectedDeviceName;

    public BluetoothPermissionCheckTask(CheckBluetoothPermissionActivity activity, Timer timer, boolean moveFromShootingIcon, String supportBleModel, String selectedDeviceName) {
        this.activity = activity;
        this.timer = timer;
        this.moveFromShootingIcon = moveFromShootingIcon;
        this.supportBleModel = supportBleModel;
        this.selectedDeviceName = selectedDeviceName;
    }

    @Override
    public final void run() {
        // 許可されるまで何もしない
        if (!PermissionUtil.hasBluetoothPermission(activity)) {
            return;
        }
        timer.cancel();

        Intent intent = new Intent(activity, SelectBleDeviceActivity.class);
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
        intent.putExtra("SUPPORT_BLE_MODEL", supportBleModel);
        intent.putExtra("SELECTED_DEVICE_NAME", selectedDeviceName);
        activity.startActivity(intent);
        activity.finish();
    }
}
