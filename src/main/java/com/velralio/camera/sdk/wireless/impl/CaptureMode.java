package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;

/**
 * The camera's capture mode, still or movie, as the camera reports it (GR III family). It is read
 * and written through the setting tables like the API settings, and only used inside the SDK.
 */
class CaptureMode extends CaptureSetting {

    private static final String CAPTURE_SETTING_NAME = "CaptureMode";

    static final CaptureMode STILL = new CaptureMode("still");
    static final CaptureMode MOVIE = new CaptureMode("movie");

    public CaptureMode() {
        super(CAPTURE_SETTING_NAME);
    }

    public CaptureMode(String value) {
        super(CAPTURE_SETTING_NAME, new Value(value));
    }
}
