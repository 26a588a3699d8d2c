/*
 * Abstract middle layer between CameraDeviceSetting and the BLE and WLAN settings. It keeps no
 * state of its own, and both constructors forward the setting name, and the value when given,
 * unchanged to CameraDeviceSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * Base class for device interface settings in Camera setting.
 * Perform base operations like get, set etc.on setting devie interface.
 */
public abstract class DeviceInterfaceSetting extends CameraDeviceSetting
{
    /**
     * Device interface Setting created by setting name.
     * @param settingName name of setting.
     */
    public DeviceInterfaceSetting(String settingName) {
        super(settingName);
    }

    /**
     * Device interface Settings created by setting name and setting value.
     * @param settingName name of setting.
     * @param value value of setting.
     */
    public DeviceInterfaceSetting(String settingName, CameraDeviceSetting.Value value) {
        super(settingName, value);
    }
}
