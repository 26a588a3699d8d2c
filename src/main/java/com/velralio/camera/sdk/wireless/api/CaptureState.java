package com.velralio.camera.sdk.wireless.api;

/**
 * State of a capture.
 */
public enum CaptureState {
    EXECUTING, COMPLETE, CANCELLED, UNKNOWN
}
