/*
 * A boolean WLAN setting named "WLANEnable", with TRUE and FALSE constants. The boolean
 * constructor wraps the flag in the nested Value, and the no-argument form carries no value.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * WLANEnable settings. Setting value Values: TRUE, FALSE.
 */
public final class WLANEnable extends WLANSetting {

    private static final String SETTING_NAME = "WLANEnable";

    /**
     * User define of WLANEnable.
     */
    public WLANEnable() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for WLANEnable.
     * @param value value of the setting.
     */
    public WLANEnable(boolean value)
    {
        super(SETTING_NAME, new WLANEnable.Value(value));
    }

    /**
     * Shared instances for the two flags, created once when the class loads.
     */
    public static final WLANEnable TRUE = new WLANEnable(true);
    public static final WLANEnable FALSE = new WLANEnable(false);


    /**
     * Value of WLANEnable.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(boolean value) {
            super(value);
        }
    }
}
