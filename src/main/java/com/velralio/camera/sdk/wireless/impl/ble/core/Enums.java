package com.velralio.camera.sdk.wireless.impl.ble.core;

/**
 * One value of an enumerated field: the number sent over BLE and its text.
 */
public class Enums {
    Integer key;
    String value;

    public Integer getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
