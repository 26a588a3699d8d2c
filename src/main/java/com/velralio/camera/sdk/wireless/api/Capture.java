package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;

/**
 * A capture started on the camera.
 */
public interface Capture {
    String getId();

    CaptureMethod getMethod();

    int getNumCurrentShots();

    SelfTimer getSelfTimer();

    CaptureState getState();
}
