package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.impl.ImplAcquisition;

import java.io.OutputStream;
import java.util.List;

/**
 * Receives image data into an output stream. Subclasses override {@link #progress()},
 * {@link #success()} and {@link #error()} to follow the transfer, and may call {@link #cancel()}.
 */
public abstract class ImageDataStream {

    private final OutputStream outputStream;
    private final AcquisitionCallback acquisitionCallback;
    private final Acquisition acquisition;

    public ImageDataStream(OutputStream outputStream) {
        this.outputStream = outputStream;
        this.acquisitionCallback = new AcquisitionCallback() {
            @Override
            public void progress(CameraImage image, Acquisition acquisition) {
                ImageDataStream.this.progress();
            }

            @Override
            public void success(CameraImage image, Acquisition acquisition) {
                ImageDataStream.this.success();
            }

            @Override
            public void error(CameraImage image, Acquisition acquisition) {
                ImageDataStream.this.error();
            }
        };
        this.acquisition = new ImplAcquisition(null, outputStream, acquisitionCallback);
    }

    /** Some data has been written to the output stream. */
    protected void progress() {
    }

    /** All data has been written to the output stream. */
    protected void success() {
    }

    /** The transfer failed; see {@link #getErrors()}. */
    protected void error() {
    }

    /** Cancels the transfer. */
    public void cancel() {
        acquisition.cancel();
    }

    public long getTotalSize() {
        return acquisition.getTotalSize();
    }

    public long getCurrentSize() {
        return acquisition.getCurrentSize();
    }

    public List<Error> getErrors() {
        return acquisition.getErrors();
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public AcquisitionCallback getAcquisitionCallback() {
        return acquisitionCallback;
    }

    public Acquisition getAcquisition() {
        return acquisition;
    }
}
