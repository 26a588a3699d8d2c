/*
 * A boolean camera setting named "AutoResizeEnable". The no-argument constructor makes one with no
 * value, and the boolean constructor wraps the flag in the nested Value type.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * The resize image size settings. Setting value Values: TRUE, FALSE.
 */
public final class AutoResizeEnable extends CameraDeviceSetting {

    private static final String SETTING_NAME = "AutoResizeEnable";

    /**
     * User define of AutoResizeEnable.
     */
    public AutoResizeEnable() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for AutoResizeEnable.
     * @param value value of the setting.
     */
    public AutoResizeEnable(boolean value)
    {
        super(SETTING_NAME, new AutoResizeEnable.Value(value));
    }

    /**
     * Shared instances for the two possible flags, both built once when the class loads.
     */
    public static final AutoResizeEnable TRUE = new AutoResizeEnable(true);
    public static final AutoResizeEnable FALSE = new AutoResizeEnable(false);

    /**
     * Value of AutoResizeEnable.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        /**
         * Private, so a Value can only be made through the outer boolean constructor.
         */
        private Value(boolean value) {
            super(value);
        }
    }
}
