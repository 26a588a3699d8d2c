/*
 * Connection outcome callbacks; only the success callback receives a value, a CameraActionHolder.
 */
package com.weldevex.imagesync;

import com.weldevex.imagesync.util.CameraActionHolder;

public interface ConnectionResultListener {
    void onConnectionSuccess(CameraActionHolder cameraActionHolder);
    void onConnectionFailure();
    void onConnectionCancel();
    void onConnectionTimeout();
}
