package tasks;

import com.weldevex.imagesync.CheckBleActivity;

import java.util.Timer;
import java.util.TimerTask;

import app.util.PermissionUtil;
import deferred.ConnectionNavigator;

/**
 * Bluetooth有効チェックタスク
 *
 * Runs every second while CheckBleActivity is shown. Once Bluetooth is on it stops its timer and
 * lets ConnectionNavigator pick the next screen for the BLE model, as WifiCheckTask does for Wi-Fi.
 */
public final class BleCheckTask extends TimerTask {

    public final CheckBleActivity activity;
    public final Timer timer;
    public final boolean moveFromShootingIcon;
    public final boolean supportNfcModel;
    public final String supportBleModel;

    public BleCheckTask(CheckBleActivity activity, Timer timer, boolean moveFromShootingIcon, boolean supportNfcModel, String supportBleModel) {
        this.activity = activity;
        this.timer = timer;
        this.moveFromShootingIcon = moveFromShootingIcon;
        this.supportNfcModel = supportNfcModel;
        this.supportBleModel = supportBleModel;
    }

    @Override
    public final void run() {
        // Bluetoothが無効の間は何もしない
        if (!PermissionUtil.isBluetoothEnabled(activity)) {
            return;
        }
        timer.cancel();
        new ConnectionNavigator(activity).startBleConnection(moveFromShootingIcon, supportNfcModel, supportBleModel);
    }
}
