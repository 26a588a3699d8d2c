package com.velralio.camera.sdk.wireless.api;

/**
 * Values representing hardware and physical type of {@code Storage}.
 */
public enum StorageType {
    /**
     * The storage is fixed in the device.
     */
    FIXED_RAM,
    /**
     * The storage is removable, such as an SD card.
     */
    REMOVABLE_RAM,
}
