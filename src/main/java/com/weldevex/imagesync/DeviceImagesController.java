/*
 * Chooses which stored file of a Photo to decode into a Bitmap, with one order of preference for
 * small images and another for display. It returns null when no source yields a bitmap.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;

public class DeviceImagesController {

    public Bitmap getDeviceImagesBitMap(Photo photo, boolean display, Context context) {

        String fileExtention = FileUtils.getExtention(photo.getFileName());
        Bitmap bitmap = null;
        // Small image order: app thumbnail, then view path, then the original file only when its
        // extension is JPG or jpg. A failed decode is not retried with the next source.
        if (!display) {
            if (photo.getAppThumbnailPath() != null) {
                bitmap = BitmapFactory.decodeFile(photo.getAppThumbnailPath());
            } else if (photo.getViewPath() != null) {
                bitmap = BitmapFactory.decodeFile(photo.getViewPath());
            } else if (photo.getFilePath() != null) {
                if (fileExtention.equals("JPG") || fileExtention.equals("jpg")) {
                    bitmap = FileUtils.decodeAndResizeBitmap(photo.getFilePath(), context);
                }
            }
        }else {
            if (photo.getViewPath() != null) {
                bitmap = BitmapFactory.decodeFile(photo.getViewPath());
                // A view file that fails to decode falls back to resizing the original file from
                // its file path.
                if(bitmap == null){
                    bitmap = FileUtils.decodeAndResizeBitmap(photo.getFilePath(), context);
                }
            } else if (photo.getFilePath() != null && (fileExtention.equals("JPG") || fileExtention.equals("jpg"))) {
                bitmap = FileUtils.decodeAndResizeBitmap(photo.getFilePath(), context);
            } else if (photo.getAppThumbnailPath() != null) {
                bitmap = BitmapFactory.decodeFile(photo.getAppThumbnailPath());
            }
            // Only the display branch scales the result to screen size.
            if (bitmap != null) {
                return FileUtils.resizeBitmapToDisplaySize(context, bitmap);
            }
        }
        return bitmap;
    }

}
