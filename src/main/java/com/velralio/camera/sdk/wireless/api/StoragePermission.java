package com.velralio.camera.sdk.wireless.api;

/**
 * Values representing permission of {@code Storage}.
 */
public enum StoragePermission {
    /**
     * Means the permission is unknown.
     */
    UNKNOWN,

    /**
     * The application can read/write storage.
     */
    READ_WRITE,

    /**
     * The application can only read from storage.
     */
    READ,
}
