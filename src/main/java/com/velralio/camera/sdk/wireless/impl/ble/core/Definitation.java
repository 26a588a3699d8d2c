package com.velralio.camera.sdk.wireless.impl.ble.core;

import java.util.List;

/**
 * Root of a BLE definition document (read by DefinitionLoader): the camera's GATT services.
 */
public class Definitation {
    public List<Service> services;

    public List<Service> getServices() {
        return this.services;
    }

    public void setServices(List<Service> list) {
        this.services = list;
    }
}
