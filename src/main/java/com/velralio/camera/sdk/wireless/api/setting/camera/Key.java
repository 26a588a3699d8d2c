/*
 * A WLAN setting named "Key" whose value is free text stored as given. The no-argument form
 * carries no value, and the nested Value can only be built here.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * WLAN settings. Setting value type String.
 */
public final class Key extends WLANSetting{

    private static final String SETTING_NAME = "Key";

    /**
     * User define of Key.
     */
    public Key() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for Key.
     * @param value value of the setting.
     */
    public Key(String value)
    {
        super(SETTING_NAME, new Key.Value(value));
    }

    /**
     * Value of Key.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
