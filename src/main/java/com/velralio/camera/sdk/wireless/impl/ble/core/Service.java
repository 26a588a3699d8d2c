package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

/**
 * A GATT service of a BLE definition: its UUID and characteristics.
 */
public class Service {
    public String name;
    public String uuid;
    public List<Characteristic> characteristics;

    public String getName() {
        return this.name;
    }

    public String getUuid() {
        return this.uuid;
    }

    public List<Characteristic> getCharacteristics() {
        return this.characteristics;
    }
}
