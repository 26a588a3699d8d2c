/*
 * Represents the custom image capture setting as a CaptureSetting keyed by the fixed name in
 * SETTING_NAME. The no-argument constructor builds an object carrying only that name. The string
 * constructor, or one of the shared constants, builds an object that also carries a value. Each
 * constant is built through the string constructor, which wraps its text in the nested Value
 * before handing both to CaptureSetting. SETTING_NAME is a compile-time constant, so the constants
 * declared above it still see its text during class initialisation; a non-constant initialiser
 * there would leave them with null.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * CustomImage is a capture setting of custom image.
 */
public final class CustomImage extends CaptureSetting {
    /**
     * Constructor of object to get value.
     */
    public CustomImage() {
        // Supplies no Value at all, unlike the string constructor, so the parent receives only the
        // setting name; none of the shared constants below is built this way.
        super(SETTING_NAME);
    }

    /**
     * Constructor of object to set value.
     * @param value value
     */
    public CustomImage(final String value) {
        // Accepts any string, since nothing here checks it against the constants below. For
        // example, new CustomImage("Vivid") builds a fresh object with the same text as VIVID, but
        // it is not the same reference, so comparing it to VIVID with == gives false. Whether
        // equals treats the two alike depends on CaptureSetting.
        super(SETTING_NAME, new Value(value));
    }

    /** Custom image "off". */
    public static final CustomImage OFF = new CustomImage("Off");
    /** Custom image "vivid". */
    public static final CustomImage VIVID = new CustomImage("Vivid");
    /** Custom image "bright". */
    public static final CustomImage BRIGHT = new CustomImage("Bright");
    /** Custom image "setting1". */
    public static final CustomImage SETTING1 = new CustomImage("Setting1");
    /** Custom image "setting2". */
    public static final CustomImage SETTING2 = new CustomImage("Setting2");
    /** Black and White. */
    public static final CustomImage BLACK_AND_WHITE = new CustomImage("Black&White");
    /** Black and White (TE). */
    public static final CustomImage BLACK_AND_WHITE_TE = new CustomImage("B&W(TE)");
    /** High Contrast Black and White . */
    public static final CustomImage BLACK_AND_WHITE_HI_CONTRAST = new CustomImage("Hi-Contrast B&W");
    /** Cross process. */
    public static final CustomImage CROSS_PROCESS = new CustomImage("Cross Process");
    /** Positive Film. */
    public static final CustomImage POSITIVE_FILM = new CustomImage("Positive Film");
    /** Bleach Bypass. */
    public static final CustomImage BLEACH_BYPASS = new CustomImage("Bleach Bypass");
    /** Retro. */
    public static final CustomImage RETRO = new CustomImage("Retro");
    /** Miniaturize. */
    public static final CustomImage MINIATURIZE = new CustomImage("Miniaturize");
    /** High key. */
    public static final CustomImage HIGH_KEY = new CustomImage("High Key");
    /** Slight. */
    public static final CustomImage SLIGHT = new CustomImage("Slight");
    /** Shift-Crop. */
    public static final CustomImage SHIFT_CROP = new CustomImage("Shift Crop");
    /** Clarity. */
    public static final CustomImage CLARITY = new CustomImage("Clarity");
    /** Brilliance. */
    public static final CustomImage BRILLIANCE = new CustomImage("Brilliance");
    /** Vibrant. */
    public static final CustomImage VIBRANT = new CustomImage("Vibrant");
    /** HDR Tone. */
    public static final CustomImage HDR_TONE = new CustomImage("HDR Tone");
    /** Portrait. */
    public static final CustomImage PORTRAIT = new CustomImage("Portrait");
    /** Natural. */
    public static final CustomImage NATURAL = new CustomImage("Natural");
    /** Landscape. */
    public static final CustomImage LANDSCAPE = new CustomImage("Landscape");
    /** Radiant. */
    public static final CustomImage RADIANT = new CustomImage("Radiant");
    /** Muted. */
    public static final CustomImage MUTED = new CustomImage("Muted");
    /** Reversal film. */
    public static final CustomImage REVERSAL_FILM = new CustomImage("Reversal Film");
    /** Monochrome. */
    public static final CustomImage MONOCHROME = new CustomImage("Monochrome");
    /** Satobi. */
    public static final CustomImage SATOBI = new CustomImage("Satobi");
    /** Gold. */
    public static final CustomImage GOLD = new CustomImage("Gold");
    /** Soft monochrome. */
    public static final CustomImage SOFT_MONOCHROME = new CustomImage("Soft Monochrome");
    /** Hard monochrome. */
    public static final CustomImage HARD_MONOCHROME = new CustomImage("Hard Monochrome");
    /** Auto. */
    public static final CustomImage AUTO = new CustomImage("Auto");
    /** Flat. */
    public static final CustomImage FLAT = new CustomImage("Flat");
    /** Cim Standard Monochrome. */
    public static final CustomImage CIM_STANDARD_MONOCHROME = new CustomImage("Cim Standard Monochrome");
    /** Cim Soft Monochrome. */
    public static final CustomImage CIM_SOFT_MONOCHROME = new CustomImage("Cim Soft Monochrome");
    /** Cim Hard Monochrome. */
    public static final CustomImage CIM_HARD_MONOCHROME = new CustomImage("Cim Hard Monochrome");
    /**
     * Inner value class.
     */
    public static final class Value extends CaptureSetting.Value {
        /**
         * Constructor.
         * @param value value.
         */
        public Value(final String value) {
            // Adds no state of its own and passes the text unchanged to CaptureSetting.Value, so
            // the exact characters of each constant, including spaces and symbols such as the
            // ampersand and brackets in "B&W(TE)", are what the parent receives.
            super(value);
        }
    }
    /** Setting name. */
    private static final String SETTING_NAME = "CustomImage";
}
