package com.velralio.camera.sdk.wireless.api;

/**
 * Enum class that describes quality of image for downloading/listing
 */
public enum TransferQuality {
    /**
     * Full resolution.
     */
    FULL,

    /**
     * Extra-small resolution.
     */
    EXTRA_SMALL,
}
