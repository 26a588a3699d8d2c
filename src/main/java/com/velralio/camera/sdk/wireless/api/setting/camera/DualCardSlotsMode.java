/*
 * A camera setting named "DualCardSlotsMode" whose value is one of three texts choosing how the
 * two card slots are used, each offered as a constant.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * The DualCardSlotsMode settings. Setting value Values: Sequential Use,
 * Separate RAW/JPEG, Save to Both.
 */
public final class DualCardSlotsMode extends CameraDeviceSetting {

    private static final String SETTING_NAME = "DualCardSlotsMode";

    /**
     * User define of DualCardSlotsMode.
     */
    public DualCardSlotsMode() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for DualCardSlotsMode.
     * @param value value of the setting.
     */
    public DualCardSlotsMode(String value)
    {
        // Any text is stored as given; only the three constant texts are defined.
        super(SETTING_NAME, new DualCardSlotsMode.Value(value));
    }

    public static final DualCardSlotsMode SEQUENTIAL_USE = new DualCardSlotsMode("Sequential Use");
    public static final DualCardSlotsMode SAVE_TO_BOTH = new DualCardSlotsMode("Save to Both");
    /**
     * The slash is part of the text "Separate RAW/JPEG" and is stored as written.
     */
    public static final DualCardSlotsMode SEPARATE_RAW_JPEG = new DualCardSlotsMode("Separate RAW/JPEG");

    /**
     * Value of DualCardSlotsMode.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
