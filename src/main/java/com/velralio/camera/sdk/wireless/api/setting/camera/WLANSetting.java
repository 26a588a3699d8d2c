/*
 * Abstract layer grouping WLAN settings under device interface settings; it adds no state and
 * forwards the name and optional value to DeviceInterfaceSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * Base class for WLAN settings in Device Interface Settings.
 * Perform base operations like get, set etc.on setting WLAN.
 */
public abstract class WLANSetting extends DeviceInterfaceSetting
{
    /**
     * WLAN Setting created by setting name.
     * @param settingName name of setting.
     */
    public WLANSetting(String settingName) {
        super(settingName);
    }

    /**
     * WLAN Setting created by setting name and setting value.
     * @param settingName name of setting.
     * @param value value of setting.
     */
    public WLANSetting(String settingName, Value value) {
        // The bare Value here is the nested CameraDeviceSetting.Value, inherited through the
        // superclass chain.
        super(settingName, value);
    }
}
