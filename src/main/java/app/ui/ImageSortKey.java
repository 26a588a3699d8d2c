/*
 * Orders camera images by their record's sortKey, so sorting these keys sorts the paired images
 * too. Comparing with any other type throws ClassCastException.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import app.data.PhotoRecord;

public final class ImageSortKey
        implements Comparable {

    public final PhotoRecord imageInfo;
    public final CameraImage cameraImage;

    public ImageSortKey(CameraImage cameraImage, PhotoRecord imageInfo) {
        this.imageInfo = imageInfo;
        this.cameraImage = cameraImage;
    }

    @Override
    public int compareTo(Object another) {
        return imageInfo.sortKey.compareTo(((ImageSortKey) another).imageInfo.sortKey);
    }
}
