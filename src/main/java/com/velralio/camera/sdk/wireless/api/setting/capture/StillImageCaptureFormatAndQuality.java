/*
 * Defines the named choices for the StillImageCaptureFormatAndQuality capture setting as
 * ready-made instances of a CaptureSetting subclass. Every instance, constant or not, is built
 * with the same setting name, and the one-argument constructor also gives it a nested Value
 * wrapping one text string, so the setting and its choice are handed to the parent together. The
 * 68 format constants plus UNKNOWN are created once during class initialization. Callers can also
 * build instances from any string, since nothing here checks the text against the constants.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Still Image Capture Format and Quality.<br>
 * static final field of "Value".<br>
 */
public final class StillImageCaptureFormatAndQuality extends CaptureSetting {
    /**
     * Both constructors use this, so every instance reports the same setting name. It is a
     * compile-time constant with a literal value, so it is already set when the constants below
     * run their constructors during class initialization, whatever the declaration order.
     */
    private final static String SETTING_NAME = "StillImageCaptureFormatAndQuality";

    /**
     * The first five constants name a pixel count and an aspect ratio. Constant names follow the
     * text with colons dropped, spaces turned into underscores and "Aspect" upper-cased, so "JPEG
     * 6M 16:9Aspect" becomes JPEG_6M_169ASPECT. The text has no space between the ratio and
     * "Aspect", and the Value holds exactly that spelling.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_6M_11ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG 6M 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_6M_169ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG 6M 16:9Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_8M_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG 8M 4:3Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_5M_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG 5M 4:3Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_4M_169ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG 4M 16:9Aspect");
    /**
     * Three DNG-only choices, one for each aspect ratio 1:1, 3:2 and 4:3. Unlike the JPEG groups,
     * the text has no size or quality word.
     */
    public final static StillImageCaptureFormatAndQuality DNG_11ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality DNG_32ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality DNG_43ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG 4:3Aspect");
    /**
     * Combined DNG and JPEG choices, again one for each aspect ratio. The text starts with "DNG
     * and JPEG", which the names turn into DNG_AND_JPEG.
     */
    public final static StillImageCaptureFormatAndQuality DNG_AND_JPEG_11ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG and JPEG 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality DNG_AND_JPEG_32ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG and JPEG 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality DNG_AND_JPEG_43ASPECT = new StillImageCaptureFormatAndQuality(
            "DNG and JPEG 4:3Aspect");
    /**
     * Twelve choices made from a size word (Large, Medium, Small, Extra Small) and an aspect ratio
     * (1:1, 3:2, 4:3), with no quality word. A two-word size such as "Extra Small" becomes
     * EXTRA_SMALL in the name.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_11ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Large 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_32ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Large 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Large 4:3Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_11ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_32ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 4:3Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_11ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Small 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_32ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Small 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Small 4:3Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_11ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 1:1Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_32ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 3:2Aspect");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_43ASPECT = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 4:3Aspect");
    /**
     * From here each choice also ends in a quality word, Good, Better or Best, giving nine per
     * size: three ratios times three qualities. The text pattern is "JPEG", the size, the ratio
     * with "Aspect", then the quality, so "JPEG VGA 4:3Aspect Best" gives JPEG_VGA_43ASPECT_BEST.
     * Within each size the constants run through all three ratios for Good, then for Better, then
     * for Best.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_11ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 1:1Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_32ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 3:2Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_43ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 4:3Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_11ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 1:1Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_32ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 3:2Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_43ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 4:3Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_11ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 1:1Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_32ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 3:2Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_VGA_43ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG VGA 4:3Aspect Best");
    /**
     * The Large group repeats the nine-way pattern. Its size and quality words match the text of
     * StillImageQuality.LARGE_GOOD and its siblings, with "JPEG" and the ratio added, as in "JPEG
     * Large 1:1Aspect Good".
     */
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_11ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Large 1:1Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_32ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Large 3:2Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_43ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Large 4:3Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_11ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Large 1:1Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_32ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Large 3:2Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_43ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Large 4:3Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_11ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Large 1:1Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_32ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Large 3:2Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_LARGE_43ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Large 4:3Aspect Best");
    /**
     * Medium choices, with the same nine-way ratio and quality pattern and the same ordering as
     * the Large group.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_11ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 1:1Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_32ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 3:2Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_43ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 4:3Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_11ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 1:1Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_32ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 3:2Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_43ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 4:3Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_11ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 1:1Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_32ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 3:2Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_MEDIUM_43ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Medium 4:3Aspect Best");
    /**
     * Small choices, with the same nine-way pattern and ordering as the Large group.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_11ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Small 1:1Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_32ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Small 3:2Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_43ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Small 4:3Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_11ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Small 1:1Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_32ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Small 3:2Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_43ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Small 4:3Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_11ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Small 1:1Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_32ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Small 3:2Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_SMALL_43ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Small 4:3Aspect Best");
    /**
     * Extra Small choices, the last nine of the 68 format constants, again ordered by quality and
     * then by ratio.
     */
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_11ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 1:1Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_32ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 3:2Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_43ASPECT_GOOD = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 4:3Aspect Good");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_11ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 1:1Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_32ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 3:2Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_43ASPECT_BETTER = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 4:3Aspect Better");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_11ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 1:1Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_32ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 3:2Aspect Best");
    public final static StillImageCaptureFormatAndQuality JPEG_EXTRA_SMALL_43ASPECT_BEST = new StillImageCaptureFormatAndQuality(
            "JPEG Extra Small 4:3Aspect Best");

    /**
     * Holds the text "Unknown" and sits outside the size, ratio and quality grid above. It is
     * built the same way as the other constants, so it carries the same setting name.
     */
    public final static StillImageCaptureFormatAndQuality UNKNOWN = new StillImageCaptureFormatAndQuality("Unknown");

    /**
     * Constructor.
     */
    public StillImageCaptureFormatAndQuality() {
        // Builds an instance with the setting name only. No Value is passed to the parent, so
        // unlike the constants this instance carries no choice text from this class.
        super(SETTING_NAME);
    }

    /**
     * Constructor.<br>
     *
     * @param value setting value.
     */
    public StillImageCaptureFormatAndQuality(final String value) {
        // Wraps the given text in this class's own Value and passes it to the parent with the
        // shared setting name. Each call creates a new object. The text is not checked here, so
        // strings outside the constants above are accepted as given.
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Value of StillImageCaptureFormatAndQuality.<br>
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Constructor.<br>
         *
         * @param value setting value.
         */
        public Value(final String value) {
            // Only forwards the text to CaptureSetting.Value and adds no state. Nesting this final
            // type gives the setting a Value class of its own.
            super(value);
        }
    }
}
