/*
 * A view's loading flag, an int lookup for a Photo, and a thumbnail refresh.
 */
package com.weldevex.imagesync;

import com.weldevex.imagesync.entity.Photo;

public interface ImagesView {
    boolean isLoading();
    int findPhoto(Photo photo);
    void updateThumbnail();
}
