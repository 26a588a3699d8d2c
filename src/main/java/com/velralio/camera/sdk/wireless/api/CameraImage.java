package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * An image (still or movie) stored on the camera.
 */
public interface CameraImage {
    Response getData(OutputStream outputStream) throws IOException;

    Acquisition getDataAsync(OutputStream outputStream, AcquisitionCallback callback);

    void getDataAsync(ImageDataStream dataStream);

    Response getExtraSmallData(OutputStream outputStream) throws IOException;

    void getExtraSmallDataAsync(ImageDataStream dataStream);

    Response getThumbnail(OutputStream outputStream) throws IOException;

    Acquisition getThumbnailAsync(OutputStream outputStream, AcquisitionCallback callback);

    void getThumbnailAsync(ImageDataStream dataStream);

    Response getViewData(OutputStream outputStream) throws IOException;

    Acquisition getViewDataAsync(OutputStream outputStream, AcquisitionCallback callback);

    void getViewDataAsync(ImageDataStream dataStream);

    Date getDateTime();

    long getFileSize();

    String getFolderName();

    ImageFormat getFormat();

    String getName();

    ImageOrientation getOrientation();

    CameraStorage getStorage();

    ImageType getType();

    boolean hasExtraSmallData();

    boolean hasThumbnail();

    boolean hasViewData();

    Response retrieveInfo();
}
