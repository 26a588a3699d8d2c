package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Response;

/**
 * Receives the events of a camera device. Every method does nothing unless overridden.
 */
public abstract class CameraEventListener {

    /** The device was disconnected. */
    public void deviceDisconnected(CameraDevice sender) {
    }

    /** A capture has ended. */
    public void captureComplete(CameraDevice sender, Capture capture) {
    }

    /** A new image was stored on the camera. */
    public void imageStored(CameraDevice sender, CameraImage image) {
    }

    /** Focusing has ended. */
    public void focusComplete(CameraDevice sender, Response response, Capture capture) {
    }

    /** The latest captured image has changed. */
    public void latestCaptureImageChanged(CameraDevice sender) {
    }

    /** A new live view frame (JPEG) has arrived. */
    public void liveViewFrameUpdated(CameraDevice sender, byte[] liveViewFrame) {
    }

    /** The camera's list of images to transfer is no longer empty. */
    public void transferImagesNotEmptied(CameraDevice sender) {
    }
}
