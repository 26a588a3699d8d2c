package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Type3 Capture State.<br>
 * static final field of "Value".<br>
 */
public final class Type3CaptureState extends CaptureSetting {
    /**
     * This name is shared by every instance of this class; the constants differ only by their
     * lowercase value strings.
     */
    private final static String SETTING_NAME = "Type3CaptureState";
    public final static Type3CaptureState IDLE = new Type3CaptureState("idle");
    public final static Type3CaptureState PRELIMINARY = new Type3CaptureState("preliminary");
    public final static Type3CaptureState MAIN = new Type3CaptureState("main");

    /**
     * Constructor.
     */
    public Type3CaptureState() {
        super(SETTING_NAME);
    }

    /**
     * Constructor.<br>
     *
     * @param value setting value.
     */
    public Type3CaptureState(final String value) {
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Value of Type3CaptureState.<br>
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
