package com.velralio.camera.sdk.wireless.api;

/**
 * Receives the progress and the end of an {@link Acquisition}.
 */
public interface AcquisitionCallback {
    void progress(CameraImage image, Acquisition acquisition);

    void success(CameraImage image, Acquisition acquisition);

    void error(CameraImage image, Acquisition acquisition);
}
