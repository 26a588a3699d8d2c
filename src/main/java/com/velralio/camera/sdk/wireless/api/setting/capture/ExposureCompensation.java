/*
 * Represents exposure compensation as a CaptureSetting named by SETTING_NAME, with one shared
 * instance per step from -8.0 to 8.0 EV plus UNKNOWN. The steps combine third-stop and half-stop
 * scales: within each whole EV the fractional parts run .0, .3, .5 and .7, so between 1.0 and 2.0
 * there are EC1_0, EC1_3, EC1_5, EC1_7 and then EC2_0. That gives 32 steps on each side of zero
 * and 65 numeric constants in all, counting 0.0. Values travel as text, never as numbers, through
 * the string constructor into the nested Value.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Exposure Compensation settings.
 */
public final class ExposureCompensation extends CaptureSetting {
    /**
     * Constructor of object to get value.
     */
    public ExposureCompensation() {
        // Supplies the name with no Value, so the object carries no EV step; none of the constants
        // below is built this way.
        super(SETTING_NAME);
    }

    /**
     * Constructor of object to set value.
     * @param value value
     */
    public ExposureCompensation(final String value) {
        // Wraps the text as given, with no parsing or rounding here, so a string must match the
        // constants' format exactly: one decimal place, a leading minus for negatives, no plus
        // sign for positives, and zero written as "0.0". For example, new
        // ExposureCompensation("1.0") holds the same text as EC1_0, while "+1.0" or "1" are
        // different strings even though they name the same step. UNKNOWN goes through this same
        // path, so code that parses a value as a number must handle its text "UNKNOWN" first,
        // since Float.parseFloat would throw NumberFormatException on it.
        super(SETTING_NAME, new Value(value));
    }
    /** Unknown. */
    public static final ExposureCompensation UNKNOWN = new ExposureCompensation("UNKNOWN");
    /** -8.0EV. */
    public static final ExposureCompensation EC_NEGATIVE8_0 = new ExposureCompensation("-8.0");
    /** -7.7EV. */
    public static final ExposureCompensation EC_NEGATIVE7_7 = new ExposureCompensation("-7.7");
    /** -7.5EV. */
    public static final ExposureCompensation EC_NEGATIVE7_5 = new ExposureCompensation("-7.5");
    /** -7.3EV. */
    public static final ExposureCompensation EC_NEGATIVE7_3 = new ExposureCompensation("-7.3");
    /** -7.0EV. */
    public static final ExposureCompensation EC_NEGATIVE7_0 = new ExposureCompensation("-7.0");
    /** -6.7EV. */
    public static final ExposureCompensation EC_NEGATIVE6_7 = new ExposureCompensation("-6.7");
    /** -6.5EV. */
    public static final ExposureCompensation EC_NEGATIVE6_5 = new ExposureCompensation("-6.5");
    /** -6.3EV. */
    public static final ExposureCompensation EC_NEGATIVE6_3 = new ExposureCompensation("-6.3");
    /** -6.0EV. */
    public static final ExposureCompensation EC_NEGATIVE6_0 = new ExposureCompensation("-6.0");
    /** -5.7EV. */
    public static final ExposureCompensation EC_NEGATIVE5_7 = new ExposureCompensation("-5.7");
    /** -5.5EV. */
    public static final ExposureCompensation EC_NEGATIVE5_5 = new ExposureCompensation("-5.5");
    /** -5.3EV. */
    public static final ExposureCompensation EC_NEGATIVE5_3 = new ExposureCompensation("-5.3");
    /** -5.0EV. */
    public static final ExposureCompensation EC_NEGATIVE5_0 = new ExposureCompensation("-5.0");
    /** -4.7EV. */
    public static final ExposureCompensation EC_NEGATIVE4_7 = new ExposureCompensation("-4.7");
    /** -4.5EV. */
    public static final ExposureCompensation EC_NEGATIVE4_5 = new ExposureCompensation("-4.5");
    /** -4.3EV. */
    public static final ExposureCompensation EC_NEGATIVE4_3 = new ExposureCompensation("-4.3");
    /** -4.0EV. */
    public static final ExposureCompensation EC_NEGATIVE4_0 = new ExposureCompensation("-4.0");
    /** -3.7EV. */
    public static final ExposureCompensation EC_NEGATIVE3_7 = new ExposureCompensation("-3.7");
    /** -3.5EV. */
    public static final ExposureCompensation EC_NEGATIVE3_5 = new ExposureCompensation("-3.5");
    /** -3.3EV. */
    public static final ExposureCompensation EC_NEGATIVE3_3 = new ExposureCompensation("-3.3");
    /** -3.0EV. */
    public static final ExposureCompensation EC_NEGATIVE3_0 = new ExposureCompensation("-3.0");
    /** -2.7EV. */
    public static final ExposureCompensation EC_NEGATIVE2_7 = new ExposureCompensation("-2.7");
    /** -2.5EV. */
    public static final ExposureCompensation EC_NEGATIVE2_5 = new ExposureCompensation("-2.5");
    /** -2.3EV. */
    public static final ExposureCompensation EC_NEGATIVE2_3 = new ExposureCompensation("-2.3");
    /** -2.0EV. */
    public static final ExposureCompensation EC_NEGATIVE2_0 = new ExposureCompensation("-2.0");
    /** -1.7EV. */
    public static final ExposureCompensation EC_NEGATIVE1_7 = new ExposureCompensation("-1.7");
    /** -1.5EV. */
    public static final ExposureCompensation EC_NEGATIVE1_5 = new ExposureCompensation("-1.5");
    /** -1.3EV. */
    public static final ExposureCompensation EC_NEGATIVE1_3 = new ExposureCompensation("-1.3");
    /** -1.0EV. */
    public static final ExposureCompensation EC_NEGATIVE1_0 = new ExposureCompensation("-1.0");
    /** -0.7EV. */
    public static final ExposureCompensation EC_NEGATIVE0_7 = new ExposureCompensation("-0.7");
    /** -0.5EV. */
    public static final ExposureCompensation EC_NEGATIVE0_5 = new ExposureCompensation("-0.5");
    /** -0.3EV. */
    public static final ExposureCompensation EC_NEGATIVE0_3 = new ExposureCompensation("-0.3");
    /** +0.0EV. */
    public static final ExposureCompensation EC0_0 = new ExposureCompensation("0.0");
    /** +0.3EV. */
    public static final ExposureCompensation EC0_3 = new ExposureCompensation("0.3");
    /** +0.5EV. */
    public static final ExposureCompensation EC0_5 = new ExposureCompensation("0.5");
    /** +0.7EV. */
    public static final ExposureCompensation EC0_7 = new ExposureCompensation("0.7");
    /** +1.0EV. */
    public static final ExposureCompensation EC1_0 = new ExposureCompensation("1.0");
    /** +1.3EV. */
    public static final ExposureCompensation EC1_3 = new ExposureCompensation("1.3");
    /** +1.5EV. */
    public static final ExposureCompensation EC1_5 = new ExposureCompensation("1.5");
    /** +1.7EV. */
    public static final ExposureCompensation EC1_7 = new ExposureCompensation("1.7");
    /** +2.0EV. */
    public static final ExposureCompensation EC2_0 = new ExposureCompensation("2.0");
    /** +2.3EV. */
    public static final ExposureCompensation EC2_3 = new ExposureCompensation("2.3");
    /** +2.5EV. */
    public static final ExposureCompensation EC2_5 = new ExposureCompensation("2.5");
    /** +2.7EV. */
    public static final ExposureCompensation EC2_7 = new ExposureCompensation("2.7");
    /** +3.0EV. */
    public static final ExposureCompensation EC3_0 = new ExposureCompensation("3.0");
    /** +3.3EV. */
    public static final ExposureCompensation EC3_3 = new ExposureCompensation("3.3");
    /** +3.5EV. */
    public static final ExposureCompensation EC3_5 = new ExposureCompensation("3.5");
    /** +3.7EV. */
    public static final ExposureCompensation EC3_7 = new ExposureCompensation("3.7");
    /** +4.0EV. */
    public static final ExposureCompensation EC4_0 = new ExposureCompensation("4.0");
    /** +4.3EV. */
    public static final ExposureCompensation EC4_3 = new ExposureCompensation("4.3");
    /** +4.5EV. */
    public static final ExposureCompensation EC4_5 = new ExposureCompensation("4.5");
    /** +4.7EV. */
    public static final ExposureCompensation EC4_7 = new ExposureCompensation("4.7");
    /** +5.0EV. */
    public static final ExposureCompensation EC5_0 = new ExposureCompensation("5.0");
    /** +5.3EV. */
    public static final ExposureCompensation EC5_3 = new ExposureCompensation("5.3");
    /** +5.5EV. */
    public static final ExposureCompensation EC5_5 = new ExposureCompensation("5.5");
    /** +5.7EV. */
    public static final ExposureCompensation EC5_7 = new ExposureCompensation("5.7");
    /** +6.0EV. */
    public static final ExposureCompensation EC6_0 = new ExposureCompensation("6.0");
    /** +6.3EV. */
    public static final ExposureCompensation EC6_3 = new ExposureCompensation("6.3");
    /** +6.5EV. */
    public static final ExposureCompensation EC6_5 = new ExposureCompensation("6.5");
    /** +6.7EV. */
    public static final ExposureCompensation EC6_7 = new ExposureCompensation("6.7");
    /** +7.0EV. */
    public static final ExposureCompensation EC7_0 = new ExposureCompensation("7.0");
    /** +7.3EV. */
    public static final ExposureCompensation EC7_3 = new ExposureCompensation("7.3");
    /** +7.5EV. */
    public static final ExposureCompensation EC7_5 = new ExposureCompensation("7.5");
    /** +7.7EV. */
    public static final ExposureCompensation EC7_7 = new ExposureCompensation("7.7");
    /** +8.0EV. */
    public static final ExposureCompensation EC8_0 = new ExposureCompensation("8.0");

    /**
     * Inner value class.
     */
    public static final class Value extends CaptureSetting.Value {
        /**
         * Constructor.
         * @param value value.
         */
        public Value(final String value) {
            // Passes the string unchanged to CaptureSetting.Value and adds no state. The EV text
            // carries the rounding of the scale: a third stop is written .3 or .7, so -0.3 is one
            // third and -0.7 two thirds of a stop. Nothing here converts these back to exact
            // fractions.
            super(value);
        }
    }
    /** Setting name. */
    private static final String SETTING_NAME = "ExposureCompensation";
}
