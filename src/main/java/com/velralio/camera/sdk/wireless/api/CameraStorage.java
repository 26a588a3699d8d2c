package com.velralio.camera.sdk.wireless.api;

import java.util.List;

/**
 * A storage (memory card or built-in memory) of the camera.
 */
public interface CameraStorage {
    String getId();

    List<CameraImage> getImages();

    StorageListImagesState getListImagesState();

    StoragePermission getPermission();

    int getRecordableTime();

    int getRemainingPictures();

    StorageType getType();

    boolean isAvailable();

    boolean isFormatted();

    boolean isWritingTarget();
}
