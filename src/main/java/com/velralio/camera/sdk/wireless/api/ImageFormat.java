package com.velralio.camera.sdk.wireless.api;

/**
 * File format of a camera image. The constant names are matched against file extensions.
 */
public enum ImageFormat {
    UNKNOWN, JPEG, TIFF, DPOF, PEF, DNG, MP4, MOV, AVI
}
