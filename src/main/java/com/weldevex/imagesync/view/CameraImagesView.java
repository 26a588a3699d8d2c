/*
 * Contract for the camera images screen: phase changes, selecting and transferring flags, full,
 * trimmed and indexed access to active camera images, transfer count updates, a transfer lock
 * object and starting the thumbnail task.
 */
package com.weldevex.imagesync.view;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.CameraImagesFragment;
import com.weldevex.imagesync.ImagesView;

import java.util.List;

public interface CameraImagesView extends ImagesView {

    void changePhaseTo(CameraImagesFragment.Phase nextPhase);

    boolean isSelecting();

    boolean isTransferring();

    List<CameraImage> getActiveCameraImageList();

    List<CameraImage> getActiveCameraImageListTrimmed();

    int getActiveCameraImageListSize();

    CameraImage getActiveCameraImage(final int index);

    void updateTransferCount(final int transferCount);

    Object getTransferImageLock();

    void startThumbnailTask();
}
