package com.velralio.camera.sdk.wireless.api;

/**
 * Orientation of a camera image, in the order of the EXIF orientation values 1 to 8.
 */
public enum ImageOrientation {
    HORIZONTAL,
    MIRROR_HORIZONTAL,
    ROTATE180,
    MIRROR_VERTICAL,
    MIRROR_HORIZONTAL_AND_ROTATE270CW,
    ROTATE90CW,
    MIRROR_HORIZONTAL_AND_ROTATE90CW,
    ROTATE270CW
}
