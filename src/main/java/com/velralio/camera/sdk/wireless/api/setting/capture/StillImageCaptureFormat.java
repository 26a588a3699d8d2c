/*
 * Defines the still image file format capture setting as five ready-made instances, each carrying
 * the name from SETTING_NAME and a Value wrapping a format string. The combined formats use
 * strings with spaces, such as PEF and JPEG.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Capture image format (Still)
 *
 */
public final class StillImageCaptureFormat extends CaptureSetting {

    /**
     * A compile-time constant, so it is already set when the constants are built during class
     * initialisation.
     */
    private static final String SETTING_NAME = "StillImageCaptureFormat";

    /**
     * JPEG
     */
    public static final StillImageCaptureFormat JPEG = new StillImageCaptureFormat("JPEG");

    /**
     * PEF
     */
    public static final StillImageCaptureFormat PEF = new StillImageCaptureFormat("PEF");

    /**
     * DNG
     */
    public static final StillImageCaptureFormat DNG = new StillImageCaptureFormat("DNG");

    /**
     * PEF and JPEG
     */
    public static final StillImageCaptureFormat PEF_AND_JPEG = new StillImageCaptureFormat("PEF and JPEG");

    /**
     * DNG and JPEG
     */
    public static final StillImageCaptureFormat DNG_AND_JPEG = new StillImageCaptureFormat("DNG and JPEG");

    public StillImageCaptureFormat() {
        super(SETTING_NAME);
    }

    /**
     * Wraps the string in this class's nested Value without checking it against the five
     * constants.
     */
    public StillImageCaptureFormat(String value) {
        super(SETTING_NAME, new Value(value));
    }

    public static final class Value extends CaptureSetting.Value {

        public Value(String value) {
            super(value);
        }
    }
}
