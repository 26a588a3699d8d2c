/*
 * Represents the exposure program capture setting as a CaptureSetting named by SETTING_NAME, with
 * shared instances for each known program string, from unknown and auto through the priority
 * modes, bulb variants and astro tracer types. Every instance comes from the string constructor,
 * which wraps the text in the nested Value. The option strings follow no single style: "gps" is
 * lower case, "ASTRO_TRACER" uses underscores and "ISOPriority" is camel case. A new constant
 * should therefore copy the exact text rather than follow a pattern, since nothing here normalises
 * case or spacing.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Exposure Program settings.
 */
public final class ExposureProgram extends CaptureSetting {
    /**
     * Constructor of object to get value.
     */
    public ExposureProgram() {
        // Hands the parent the name with no Value, so this object carries no program choice.
        super(SETTING_NAME);
    }

    /**
     * Constructor of object to set value.
     * @param value value
     */
    public ExposureProgram(final String value) {
        // Builds from any string without checks. For example, new ExposureProgram("Unknown")
        // matches the text of UNKNOWN, but "UNKNOWN", the spelling ExposureCompensation uses for
        // its own unknown constant, would not, because the two settings write it differently.
        super(SETTING_NAME, new Value(value));
    }
    /** UNKNOWN. */
    public static final ExposureProgram UNKNOWN = new ExposureProgram("Unknown");
    /** AUTO. */
    public static final ExposureProgram AUTO = new ExposureProgram("Auto");
    /** Program. */
    public static final ExposureProgram PROGRAM = new ExposureProgram("Program");
    /** Aperture priority. */
    public static final ExposureProgram APERTURE_PRIORITY = new ExposureProgram("AperturePriority");
    /** Shutter speed priority. */
    public static final ExposureProgram SHUTTER_SPEED_PRIORITY = new ExposureProgram("ShutterSpeedPriority");
    /** Shutter speed and aperture value priority. */
    public static final ExposureProgram SHUTTER_SPEED_ADN_APERTURE_PRIORITY =
        new ExposureProgram("ShutterSpeedAndAperturePriority");
    /** Iso priority. */
    public static final ExposureProgram ISO_PRIORITY = new ExposureProgram("ISOPriority");
    /** Manual. */
    public static final ExposureProgram MANUAL = new ExposureProgram("Manual");
    /** Bulb. */
    public static final ExposureProgram BULB = new ExposureProgram("Bulb");
    /** Flash x sync speed. */
    public static final ExposureProgram FLASH_X_SYNC_SPEED = new ExposureProgram("FlashXSyncSpeed");
    /** GPS. */
    public static final ExposureProgram GPS = new ExposureProgram("gps");
    /** ASTRO_TRACER. */
    public static final ExposureProgram ASTRO_TRACER = new ExposureProgram("ASTRO_TRACER");
    /** ASTRO_TRACER_T. */
    public static final ExposureProgram ASTRO_TRACER_T = new ExposureProgram("ASTRO_TRACER_T");
    /** ASTRO_TRACER_BT. */
    public static final ExposureProgram ASTRO_TRACER_BT = new ExposureProgram("ASTRO_TRACER_BT");
    /** ASTRO_TRACER_TYPE1. */
    public static final ExposureProgram ASTRO_TRACER_TYPE1 = new ExposureProgram("ASTRO_TRACER_TYPE1");
    /** ASTRO_TRACER_TYPE2. */
    public static final ExposureProgram ASTRO_TRACER_TYPE2 = new ExposureProgram("ASTRO_TRACER_TYPE2");
    /** ASTRO_TRACER_TYPE3. */
    public static final ExposureProgram ASTRO_TRACER_TYPE3 = new ExposureProgram("ASTRO_TRACER_TYPE3");
    /** LensShutter. */
    public static final ExposureProgram LENS_SHUTTER = new ExposureProgram("LensShutter");
    /** AdvancedHDR. */
    public static final ExposureProgram ADVANCED_HDR = new ExposureProgram("AdvancedHDR");
    /** ProgramShift. */
    public static final ExposureProgram PROGRAM_SHIFT = new ExposureProgram("ProgramShift");
    /** IsoPriorityShift. */
    public static final ExposureProgram ISO_PRIORITY_SHIFT = new ExposureProgram("ISOPriorityShift");
    /** Scene. */
    public static final ExposureProgram SCENE = new ExposureProgram("Scene");
    /** Time. */
    public static final ExposureProgram TIME = new ExposureProgram("Time");
    /** BulbTimer. */
    public static final ExposureProgram BULB_TIMER = new ExposureProgram("BulbTimer");
    /** Sfp. */
    public static final ExposureProgram SFP = new ExposureProgram("SFP");

    /**
     * Inner value class.
     */
    public static final class Value extends CaptureSetting.Value {
        /**
         * Constructor.
         * @param value value.
         */
        public Value(final String value) {
            // Passes the text unchanged to CaptureSetting.Value and keeps no other state.
            super(value);
        }
    }
    /** Setting name. */
    private static final String SETTING_NAME = "ExposureProgram";
}
