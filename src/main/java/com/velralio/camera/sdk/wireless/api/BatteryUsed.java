package com.velralio.camera.sdk.wireless.api;

/**
 * Power source of the camera, with the text the camera reports for it.
 */
public enum BatteryUsed {
    BATTERY("battery"), ACADAPTER("ac");

    private final String value;

    BatteryUsed(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant for the camera's text (case ignored), or null when the text is unknown.
     */
    public static BatteryUsed getTypeByValue(String value) {
        for (BatteryUsed used : values()) {
            if (used.value.equalsIgnoreCase(value)) {
                return used;
            }
        }
        return null;
    }
}
