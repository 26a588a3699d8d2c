/*
 * A camera setting named "OperationMode" whose value is one of five mode texts, each offered as a
 * constant, including "Unknown"; the no-argument form carries no value.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * OperationMode settings. Setting value Values: Capture, Playback,
 * BLEStartup, PowerOffTransfer, Unknown.
 */
public final class OperationMode extends CameraDeviceSetting{

    private static final String SETTING_NAME = "OperationMode";

    /**
     * User define of OperationMode.
     */
    public OperationMode() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for OperationMode.
     * @param value value of the setting.
     */
    public OperationMode(String value)
    {
        // Any text is stored as given, with no check against the five constant texts.
        super(SETTING_NAME, new OperationMode.Value(value));
    }

    public static final OperationMode CAPTURE = new OperationMode("Capture");
    public static final OperationMode PLAYBACK = new OperationMode("Playback");
    /**
     * The constant names add underscores, but the stored texts are "BLEStartup" and
     * "PowerOffTransfer" without them.
     */
    public static final OperationMode BLE_STARTUP = new OperationMode("BLEStartup");
    public static final OperationMode POWER_OFF_TRANSFER = new OperationMode("PowerOffTransfer");
    public static final OperationMode UNKNOWN = new OperationMode("Unknown");

    /**
     * Value of OperationMode.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
