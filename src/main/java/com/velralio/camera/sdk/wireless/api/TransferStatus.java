package com.velralio.camera.sdk.wireless.api;

/**
 * State of transfer file from remote device to local storage
 */
public enum TransferStatus {
    /**
     * The file is transferred successfully.
     */
    TRANSFERRED,
}
