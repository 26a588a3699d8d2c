package com.velralio.camera.sdk.wireless.api;

/**
 * State of the device detection started by {@link CameraDeviceDetector#startDetect}.
 */
public enum DetectState {
    /** No detection is running. */
    IDLE,
    /** Detection is running. */
    DETECTING
}
