/*
 * A boolean camera setting named "GEOTaggingEnable". The boolean constructor wraps the flag in the
 * nested Value, while the no-argument form carries no value.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * GEOTaggingEnable settings. Setting value Values: TRUE, FALSE.
 */
public final class GEOTaggingEnable extends CameraDeviceSetting {

    private static final String SETTING_NAME = "GEOTaggingEnable";

    /**
     * User define of GEOTaggingEnable.
     */
    public GEOTaggingEnable() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for GEOTaggingEnable.
     * @param value value of the setting.
     */
    public GEOTaggingEnable(boolean value)
    {
        super(SETTING_NAME, new GEOTaggingEnable.Value(value));
    }

    /**
     * Ready-made instances for both flags, built once when the class loads.
     */
    public static final GEOTaggingEnable TRUE = new GEOTaggingEnable(true);
    public static final GEOTaggingEnable FALSE = new GEOTaggingEnable(false);


    /**
     * Value of GEOTaggingEnable.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        /**
         * Private, so a Value comes only from the outer boolean constructor.
         */
        private Value(boolean value) {
            super(value);
        }
    }
}
