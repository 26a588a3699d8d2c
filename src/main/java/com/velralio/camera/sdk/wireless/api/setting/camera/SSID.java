/*
 * A WLAN setting named "SSID" that holds a free-text value. Like Key and Channel, it sits under
 * WLANSetting, and the nested Value can be built only by this class.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * WLAN settings. Setting value type String.
 */
public final class SSID extends WLANSetting{

    private static final String SETTING_NAME = "SSID";

    /**
     * User define of SSID.
     */
    public SSID() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for SSID.
     * @param value value of the setting.
     */
    public SSID(String value)
    {
        super(SETTING_NAME, new SSID.Value(value));
    }

    /**
     * Value of SSID.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
