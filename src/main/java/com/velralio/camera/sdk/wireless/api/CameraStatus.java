package com.velralio.camera.sdk.wireless.api;

/**
 * Status of the camera: battery and the current capture.
 */
public interface CameraStatus {
    int getBatteryLevel();

    BatteryUsed getBatteryUsed();

    Capture getCurrentCapture();
}
