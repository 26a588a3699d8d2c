/*
 * Static helpers that read and write Intent extras carrying navigation state between screens. The
 * relay methods copy a value from an incoming intent to an outgoing one, so it survives a
 * transition that passes through several activities. The private constructor prevents instances.
 */
package com.weldevex.imagesync.util;

import android.content.Intent;

import com.weldevex.imagesync.PageTransitionParam;

public class PageTransitionUtil {

    private PageTransitionUtil() {}

    /* check location information */
    public static boolean isEnableLocationInformation(Intent intent) {
        // The key is the enum constant's name, and a missing extra reads as false.
        return intent.getBooleanExtra(PageTransitionParam.RETURN_CHECK_LOCATION_INFORMATION.name(), false);
    }

    public static boolean isConnectByBluetooth(Intent intent) {
        return intent.getBooleanExtra(PageTransitionParam.RETURN_SELECT_BLE.name(), false);
    }

    /* Param to transition to shooting screen */
    public static boolean isTransitioningToShootingView(Intent intent) {
        // Same key string as Utils' MOVE_FROM_SHOOTING_ICON, which marks transitions started from
        // the shooting icon.
        return intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
    }

    public static void relayTransitioningToShootingView(Intent fromIntent, Intent toIntent) {
        boolean toShootingView = isTransitioningToShootingView(fromIntent);
        // Always writes the extra, so a missing value on the source intent becomes an explicit
        // false on the target.
        toIntent.putExtra("MOVE_FROM_SHOOTING_ICON", toShootingView);
    }

    public static void setTransitioningToShootingView(Intent intent, boolean move) {
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", move);
    }

    /* Paired Connecting View */
    public static String isTransitioningToPairedConnectingView(Intent intent) {
        // Returns the stored device name, or null when the extra is absent.
        return intent.getStringExtra("SELECTED_DEVICE_NAME");
    }

    public static void relayTransitioningToPairedConnectingView(Intent fromIntent, Intent toIntent) {
        String toPairedConnectingView = isTransitioningToPairedConnectingView(fromIntent);
        // An absent name is relayed as a null string value.
        toIntent.putExtra("SELECTED_DEVICE_NAME", toPairedConnectingView);
    }

    /* Bluetooth Connecting View */
    public static String isTransitioningToBluetoothConnectingView(Intent intent) {
        return intent.getStringExtra("SUPPORT_BLE_MODEL");
    }

    public static void relayTransitioningBluetoothConnectingView(Intent fromIntent, Intent toIntent) {
        String toBluetoothConnectingView = isTransitioningToBluetoothConnectingView(fromIntent);
        toIntent.putExtra("SUPPORT_BLE_MODEL", toBluetoothConnectingView);
    }
}
