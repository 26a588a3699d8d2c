/*
 * Represents the digital filter capture setting as a CaptureSetting named by SETTING_NAME, with
 * shared instances for the known filter strings. Here the constants are declared before the
 * constructors, which Java allows. They are built in textual order during class initialisation and
 * rely on SETTING_NAME being a compile-time constant, since it is declared last.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Digital filter settings.
 */
public final class DigitalFilter extends CaptureSetting {
    /** Digital filter "off". */
    public static final DigitalFilter OFF = new DigitalFilter("Off");
    /** Digital filter "extract color". */
    public static final DigitalFilter EXTRACT_COLOR = new DigitalFilter("Extract Color");
    /** Digital filter "replace color". */
    public static final DigitalFilter REPLACE_COLOR = new DigitalFilter("Replace Color");
    /** Digital filter "toy camera". */
    public static final DigitalFilter TOY_CAMERA = new DigitalFilter("Toy Camera");
    /** Digital filter "retro". */
    public static final DigitalFilter RETRO = new DigitalFilter("Retro");
    /** Digital filter "high contrast". */
    public static final DigitalFilter HIGH_CONTRAST = new DigitalFilter("High Contrast");
    /** Digital filter "shading". */
    public static final DigitalFilter SHADING = new DigitalFilter("Shading");
    /** Digital filter "invert color". */
    public static final DigitalFilter INVERT_COLOR = new DigitalFilter("Invert Color");
    /** Digital filter "unicolor bold". */
    public static final DigitalFilter UNICOLOR_BOLD = new DigitalFilter("Unicolor Bold");
    /** Digital filter "bold monochrome". */
    public static final DigitalFilter BOLD_MONOCHROME = new DigitalFilter("Bold Monochrome");
    /** Digital filter "HDR auto". */
    public static final DigitalFilter HDR_AUTO = new DigitalFilter("HDR Auto");
    /** Digital filter "HDR type". */
    public static final DigitalFilter HDR_TYPE = new DigitalFilter("HDR Type");
    /** Digital filter "HDR type 2". */
    public static final DigitalFilter HDR_TYPE2 = new DigitalFilter("HDR Type2");
    /** Digital filter "HDR type 3". */
    public static final DigitalFilter HDR_TYPE3 = new DigitalFilter("HDR Type3");
    /** Digital filter "Advanced HDR". */
    public static final DigitalFilter HDR_ADVANCED = new DigitalFilter("Advanced HDR");


    /**
     * Constructor of object to get value.
     */
    public DigitalFilter() {
        // Gives the parent only the name and no Value, for an object that reads the setting
        // instead of supplying one.
        super(SETTING_NAME);
    }

    /**
     * Constructor of object to set value.
     * @param value value
     */
    public DigitalFilter(final String value) {
        // Wraps the text in DigitalFilter.Value without checking it, so a string outside the list
        // still builds an object. That includes one that differs only in spacing, such as "HDR
        // Type 2" against the "HDR Type2" held by HDR_TYPE2.
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Inner value class.
     */
    public static final class Value extends CaptureSetting.Value {
        /**
         * Constructor.
         * @param value value.
         */
        public Value(final String value) {
            // Forwards the string unchanged to CaptureSetting.Value and holds nothing else.
            super(value);
        }
    }
    /** Setting name. */
    private static final String SETTING_NAME = "DigitalFilter";
}
