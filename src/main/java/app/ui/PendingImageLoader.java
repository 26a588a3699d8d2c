/*
 * Background job that finds the first camera image, going through every folder's list in iteration
 * order, that has no saved record yet. It saves a record for that image and posts a CallableRunner
 * of kind 1 to the main thread with the image and record. It returns SUCCESS after one image, and
 * FAILURE when every image already has a record or the list is mid-layout.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraImage;

import com.weldevex.imagesync.entity.Photo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts loading the next thumbnail that has not been requested yet.
 */
public final class PendingImageLoader implements Callable<CallResult> {
    public final ImageTransferTask owner;

   public PendingImageLoader(ImageTransferTask imageTransferTask) {
      this.owner = imageTransferTask;
   }

    @Override
    public final CallResult call() {
        CameraImagesFragment fragment = this.owner.controller;
        Iterator it = fragment.imagesByFolder.entrySet().iterator();
        while (it.hasNext()) {
            Iterator it2 = ((List) ((Map.Entry) it.next()).getValue()).iterator();
            while (it2.hasNext()) {
                CameraImage image = (CameraImage) it2.next();
                // A non-null entry marks an image already handled, so it is skipped.
                if (fragment.recordsByImage.get(image) != null) {
                    continue;
                } else if (fragment.recyclerView.isComputingLayout()) {
                    return CallResult.FAILURE;
                } else {
                    Photo load = fragment.cameraManager.saveImageRecord(image);
                    // Recorded before posting, so a later call won't pick the same image again.
                    fragment.recordsByImage.put(image, load);
                    new Handler(Looper.getMainLooper()).post(new CallableRunner(this, image, load, 1));
                    return CallResult.SUCCESS;
                }
            }
        }
        return CallResult.FAILURE;
    }
}
