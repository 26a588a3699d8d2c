package com.velralio.camera.sdk.wireless.api;

/**
 * The state of listing images from storage operation.
 */
public enum StorageListImagesState {
    /**
     * List image operation has not been started yet.
     */
    NOT_LISTED,
    /**
     * List Images in progress.
     */
    LISTING,
    /**
     * A list images request has been sent.
     */
    PENDING,
    /**
     * Listing operation is completed.
     */
    LISTED,
    /**
     * Listing operation has been interrupted.
     */
    INTERRUPTED
}
