/*
 * Abstract layer grouping BLE settings under device interface settings; it adds no state, and both
 * constructors just forward the name and optional value up the chain.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * Base class for BLE settings.
 * Perform base operations like get, set etc.on setting BLE.
 */
public abstract class BLESetting extends DeviceInterfaceSetting
{
    /**
     * BLE Setting created by setting name.
     * @param settingName name of setting.
     */
    public BLESetting(String settingName) {
        super(settingName);
    }

    /**
     * BLE Setting created by setting name and setting value.
     * @param settingName name of setting.
     * @param value value of setting.
     */
    public BLESetting(String settingName, CameraDeviceSetting.Value value) {
        // Takes the base Value type, so any subclass Value fits.
        super(settingName, value);
    }
}
