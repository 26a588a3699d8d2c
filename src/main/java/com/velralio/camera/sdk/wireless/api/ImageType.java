package com.velralio.camera.sdk.wireless.api;

/**
 * Kind of a camera image.
 */
public enum ImageType {
    STILL_IMAGE, MOVIE, UNKNOWN
}
