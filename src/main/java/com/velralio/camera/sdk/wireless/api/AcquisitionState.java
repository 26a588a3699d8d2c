package com.velralio.camera.sdk.wireless.api;

/**
 * State of an image data acquisition.
 */
public enum AcquisitionState {
    PROCESSING, SUCCEED, ERROR, CANCELLED, UNKNOWN
}
