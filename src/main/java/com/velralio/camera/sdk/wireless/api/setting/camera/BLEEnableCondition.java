/*
 * A BLE setting named "BLEEnableCondition" whose value is one of three fixed texts, passed through
 * BLESetting and DeviceInterfaceSetting down to CameraDeviceSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * The BLEEnableCondition settings. Setting value Values: Disable, Enable
 * Anytime, Enable Power On.
 */
public final class BLEEnableCondition extends BLESetting
{
    private static final String SETTING_NAME = "BLEEnableCondition";

    /**
     * User define of BLEEnableCondition.
     */
    public BLEEnableCondition() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for BLEEnableCondition.
     * @param value value of the setting.
     */
    public BLEEnableCondition(String value) {
        // Any string is accepted here without a check against the three known texts.
        super(SETTING_NAME, new BLEEnableCondition.Value(value));
    }

    /**
     * The texts, including spaces and capitals, are passed as written; the constants share the
     * name and differ only in value.
     */
    public static final BLEEnableCondition DISABLE = new BLEEnableCondition("Disable");
    public static final BLEEnableCondition ENABLE_ANYTIME = new BLEEnableCondition("Enable Anytime");
    public static final BLEEnableCondition ENABLE_POWER_ON = new BLEEnableCondition("Enable Power On");

    /**
     * Value of BLEEnableCondition.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
