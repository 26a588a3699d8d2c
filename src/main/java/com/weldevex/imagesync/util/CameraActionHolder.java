package com.weldevex.imagesync.util;

/**
 * Records actions performed on the camera while connecting
 */
public final class CameraActionHolder {
    public volatile boolean setPowerOn = false;
}
