package com.velralio.camera.sdk.wireless.api;

/**
 * The interfaces through which a camera device is reached.
 */
public enum DeviceInterface {
    /** Wi-Fi (HTTP/WebSocket). */
    WLAN,
    /** Bluetooth Low Energy. */
    BLE
}
