/*
 * A boolean camera setting named "ForcePowerOffDuringFileTransferEnable", with TRUE and FALSE
 * constants and a no-argument form that carries no value; all three pass the same name to
 * CameraDeviceSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * ForcePowerOffDuringFileTransferEnable settings. Setting value Values:
 * TRUE, FALSE.
 *
 */
public final class ForcePowerOffDuringFileTransferEnable extends CameraDeviceSetting {

    private static final String SETTING_NAME = "ForcePowerOffDuringFileTransferEnable";

    /**
     * User define of ForcePowerOffDuringFileTransferEnable.
     */
    public ForcePowerOffDuringFileTransferEnable() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for ForcePowerOffDuringFileTransferEnable.
     * @param value value of the setting.
     */
    public ForcePowerOffDuringFileTransferEnable(boolean value)
    {
        // The flag is wrapped in the nested Value, whose private constructor keeps other classes
        // from building one directly.
        super(SETTING_NAME, new ForcePowerOffDuringFileTransferEnable.Value(value));
    }

    /**
     * Shared instances, so code needing a fixed flag need not build a new setting.
     */
    public static final ForcePowerOffDuringFileTransferEnable TRUE = new ForcePowerOffDuringFileTransferEnable(true);
    public static final ForcePowerOffDuringFileTransferEnable FALSE = new ForcePowerOffDuringFileTransferEnable(false);


    /**
     * Value of ForcePowerOffDuringFileTransferEnable.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(boolean value) {
            super(value);
        }
    }
}
