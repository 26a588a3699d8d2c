/*
 * A BLE setting named "PairedCentralDeviceName" whose value is free text held in the nested Value,
 * which only this class can build; the no-argument form carries no value.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * BLE settings. Setting value type String.
 */
public final class PairedCentralDeviceName extends BLESetting{

    private static final String SETTING_NAME = "PairedCentralDeviceName";

    /**
     * User define of PairedCentralDeviceName.
     */
    public PairedCentralDeviceName() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for PairedCentralDeviceName.
     * @param value value of the setting.
     */
    public PairedCentralDeviceName(String value)
    {
        // The name is stored as given, with no length or content check.
        super(SETTING_NAME, new PairedCentralDeviceName.Value(value));
    }

    /**
     * Value of PairedCentralDeviceName.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
