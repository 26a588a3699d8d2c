package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Type3 Pre Capture Result.<br>
 * static final field of "Value".<br>
 */
public final class Type3PreCaptureResult extends CaptureSetting {
    /**
     * This name is shared by every instance; the value strings below are lowercase with
     * underscores and must be kept exactly as written.
     */
    private final static String SETTING_NAME = "Type3PreCaptureResult";
    public final static Type3PreCaptureResult OK = new Type3PreCaptureResult("ok");
    public final static Type3PreCaptureResult UNDETECTABLE_ERROR = new Type3PreCaptureResult("undetectable_error");
    public final static Type3PreCaptureResult EXPOSURE_TIME_ERROR = new Type3PreCaptureResult("exposure_time_error");

    /**
     * Constructor.
     */
    public Type3PreCaptureResult() {
        super(SETTING_NAME);
    }

    /**
     * Constructor.<br>
     *
     * @param value setting value.
     */
    public Type3PreCaptureResult(final String value) {
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Value of Type3PreCaptureResult.<br>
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
