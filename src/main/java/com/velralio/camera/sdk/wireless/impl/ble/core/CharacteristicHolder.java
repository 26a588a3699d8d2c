/*
 * Pairs a characteristic definition and its service with the platform GATT characteristic, and
 * holds its decoded values, raw bytes, read/write access state and a notified flag.
 */
package com.velralio.camera.sdk.wireless.impl.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

public class CharacteristicHolder {
    Characteristic characteristic;
    public CharacteristicData values;
    Service service;
    byte[] data = null;
    BluetoothGattCharacteristic gattCharacteristic;
    AccessState state;
    boolean notified = false;

    public enum AccessState {
        NONE,
        READING,
        WRITING,
    }

    /**
     * values is never null after construction: a null definition gets an empty CharacteristicData,
     * and "list" characteristics use the list builder with the argument 2. The state starts as
     * NONE.
     */
    public CharacteristicHolder(Characteristic characteristic, Service service, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        this.characteristic = characteristic;
        this.service = service;
        this.gattCharacteristic = bluetoothGattCharacteristic;
        if (characteristic != null) {
            if (!"list".equals(characteristic.type)) {
                this.values = CharacteristicData.fromCharacteristic(characteristic);
            } else {
                this.values = CharacteristicData.fromListCharacteristic(characteristic, 2);
            }
        } else {
            this.values = new CharacteristicData();
        }
        this.state = AccessState.NONE;
    }

    /**
     * Returns the first holder whose definition name equals str, or null for a null name or no
     * match; holders without a definition are skipped, and every element must be a
     * CharacteristicHolder.
     */
    public static CharacteristicHolder findByName(List list, String str) {
        if (str == null) {
            return null;
        }
        for (CharacteristicHolder characteristicHolder : (List<CharacteristicHolder>) list) {
            Characteristic characteristic = characteristicHolder.getCharacteristic();
            if (characteristic != null && str.equals(characteristic.getName())) {
                return characteristicHolder;
            }
        }
        return null;
    }

    public Characteristic getCharacteristic() {
        return this.characteristic;
    }

    public CharacteristicData getValues() {
        return this.values;
    }
}
