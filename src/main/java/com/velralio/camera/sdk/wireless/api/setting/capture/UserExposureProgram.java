/*
 * Defines the named choices for the UserExposureProgram capture setting, each holding one shared
 * setting name and a nested Value with the choice text. The seven constants are created once
 * during class initialization.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Exposure programs.<br>
 * static final field of "Value".<br>
 */
public final class UserExposureProgram extends CaptureSetting {
    private final static String SETTING_NAME = "UserExposureProgram";
    public final static UserExposureProgram UNKNOWN = new UserExposureProgram("Unknown");
    public final static UserExposureProgram NONE = new UserExposureProgram("None");
    public final static UserExposureProgram USER = new UserExposureProgram("User");
    /**
     * The numbered entries run from User2 to User5. The plain "User" entry has no number, so there
     * is no USER1.
     */
    public final static UserExposureProgram USER2 = new UserExposureProgram("User2");
    public final static UserExposureProgram USER3 = new UserExposureProgram("User3");
    public final static UserExposureProgram USER4 = new UserExposureProgram("User4");
    public final static UserExposureProgram USER5 = new UserExposureProgram("User5");

    /**
     * Constructor.
     */
    public UserExposureProgram() {
        // Carries the setting name only, with no Value passed to the parent.
        super(SETTING_NAME);
    }

    /**
     * Constructor.<br>
     *
     * @param value setting value.
     */
    public UserExposureProgram(final String value) {
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Value of UserExposureProgram.<br>
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Constructor.<br>
         *
         * @param value setting value.
         */
        public Value(final String value) {
            super(value);
        }
    }
}
