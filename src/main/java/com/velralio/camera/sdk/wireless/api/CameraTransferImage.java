package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Response;

/**
 * An image the camera has put on its list of images to transfer.
 */
public abstract class CameraTransferImage implements CameraImage {

    public abstract String getStorageID();

    public abstract TransferQuality getTransferQuality();

    public abstract Response setTransferStatus(TransferStatus status);
}
