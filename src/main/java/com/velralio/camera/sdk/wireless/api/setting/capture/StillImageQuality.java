/*
 * Defines the named choices for the StillImageQuality capture setting, each made of one shared
 * setting name and a nested Value that wraps the choice text. The twelve constants are created
 * once during class initialization. The one-argument constructor also accepts any other text
 * without checking it.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Still image quality.<br>
 * static final field of "Value".<br>
 */
public class StillImageQuality extends CaptureSetting {
    private final static String SETTING_NAME = "StillImageQuality";
    /**
     * Twelve choices made from a size word and a quality word (Good, Better or Best). Names follow
     * the text with spaces turned into underscores, so "Extra Small Best" becomes
     * EXTRA_SMALL_BEST.
     */
    public final static StillImageQuality LARGE_GOOD = new StillImageQuality("Large Good");
    public final static StillImageQuality LARGE_BETTER = new StillImageQuality("Large Better");
    public final static StillImageQuality LARGE_BEST = new StillImageQuality("Large Best");
    public final static StillImageQuality MEDIUM_GOOD = new StillImageQuality("Medium Good");
    public final static StillImageQuality MEDIUM_BETTER = new StillImageQuality("Medium Better");
    public final static StillImageQuality MEDIUM_BEST = new StillImageQuality("Medium Best");
    public final static StillImageQuality SMALL_GOOD = new StillImageQuality("Small Good");
    public final static StillImageQuality SMALL_BETTER = new StillImageQuality("Small Better");
    public final static StillImageQuality SMALL_BEST = new StillImageQuality("Small Best");
    public final static StillImageQuality EXTRA_SMALL_GOOD = new StillImageQuality("Extra Small Good");
    public final static StillImageQuality EXTRA_SMALL_BETTER = new StillImageQuality("Extra Small Better");
    public final static StillImageQuality EXTRA_SMALL_BEST = new StillImageQuality("Extra Small Best");

    /**
     * Constructor.
     */
    public StillImageQuality() {
        super(SETTING_NAME);
    }

    /**
     * Constructor.<br>
     *
     * @param value setting value.
     */
    public StillImageQuality(final String value) {
        // Each call wraps the text in a new nested Value, and every instance gets the same setting
        // name.
        super(SETTING_NAME, new Value(value));
    }

    /**
     * Value of StillImageQuality.<br>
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
