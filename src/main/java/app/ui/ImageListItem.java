package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraImage;

import com.weldevex.imagesync.entity.Photo;

/**
 * One page of ImageViewActivity: the record and, for a camera thumbnail, the camera's image.
 */
public final class ImageListItem {
    public final CameraImage cameraImage;
    public final Photo imageInfo;

    public ImageListItem(CameraImage cameraImage, Photo imageInfo) {
        this.cameraImage = cameraImage;
        this.imageInfo = imageInfo;
    }
}
