/*
 * Represents the exposure metering capture setting with four shared option instances, each built
 * through the string constructor and the nested Value.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Exposure Metering settings.
 */
public final class ExposureMeteringMode extends CaptureSetting {
    /**
     * Constructor of object to get value.
     */
    public ExposureMeteringMode() {
        // Gives the parent the name alone, with no Value.
        super(SETTING_NAME);
    }

    /**
     * Constructor of object to set value.
     * @param value value
     */
    public ExposureMeteringMode(final String value) {
        // Takes the text unchecked, so HIGHT_LIGHT holds exactly "HightLight", and any other
        // spelling builds a different value.
        super(SETTING_NAME, new Value(value));
    }
    /** Multi. */
    public static final ExposureMeteringMode MULTI = new ExposureMeteringMode("Multi");
    /** Center. */
    public static final ExposureMeteringMode CENTER = new ExposureMeteringMode("Center");
    /** Spot. */
    public static final ExposureMeteringMode SPOT = new ExposureMeteringMode("Spot");
    /** HightLight. */
    public static final ExposureMeteringMode HIGHT_LIGHT = new ExposureMeteringMode("HightLight");

    /**
     * Inner value class.
     */
    public static final class Value extends CaptureSetting.Value {
        /**
         * Constructor.
         * @param value value.
         */
        public Value(final String value) {
            // Forwards the text unchanged to CaptureSetting.Value.
            super(value);
        }
    }
    /** Setting name. */
    private static final String SETTING_NAME = "ExposureMeteringMode";
}
