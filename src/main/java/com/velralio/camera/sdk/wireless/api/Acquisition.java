package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Error;

import java.io.OutputStream;
import java.util.List;

/**
 * One transfer of image data into an output stream.
 */
public interface Acquisition {
    void cancel();

    long getCurrentSize();

    List<Error> getErrors();

    OutputStream getOutputStream();

    AcquisitionState getState();

    long getTotalSize();
}
