/*
 * Background job for one adapter position: it finds the visible thumbnail holder and the photo and
 * camera image behind it. When the photo has no uuid and no record exists for the image, it saves
 * a record and posts a CallableRunner of kind 0 to the main thread. It returns CANCEL if the
 * transfer task is cancelled, SUCCESS after saving, and FAILURE otherwise.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.camera.sdk.wireless.api.CameraImage;

import com.weldevex.imagesync.entity.Photo;
import gallery.ThumbnailAdapter;
import gallery.ThumbnailViewHolder;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the missing thumbnail for one adapter position in the background.
 */
public final class ThumbnailLoadCallable implements Callable<CallResult> {
    public final ImageTransferTask task;
    public final int position;

    public ThumbnailLoadCallable(ImageTransferTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public final CallResult call() {
        ImageTransferTask task = this.task;
        boolean cancelled = task.isCancelled();
        CameraImagesFragment fragment = task.controller;
        if (cancelled) {
            return CallResult.CANCEL;
        }
        RecyclerView recyclerView = fragment.recyclerView;
        ConcurrentHashMap recordsByImage = fragment.recordsByImage;
        int position = this.position;
        // Only a position bound to a ThumbnailViewHolder can be served; any other result,
        // including null for a position without a holder, falls through to FAILURE.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof ThumbnailViewHolder) {
            // The holder's tag is the index into the sub-adapter's lists; the same index reads
            // items and images, so both lists must line up.
            int intValue = (Integer) ((ThumbnailViewHolder) holder).itemView.getTag();
            ThumbnailAdapter thumbnails = (ThumbnailAdapter) fragment.adapter.getObserverForPosition(position).adapter;
            List items = thumbnails.items;
            if (!items.isEmpty()) {
                Photo record = (Photo) items.get(intValue);
                CameraImage image = (CameraImage) thumbnails.images.get(intValue);
                // Both checks keep an image from being saved twice: one through a uuid already on
                // the photo, one through the shared recordsByImage map, which PendingImageLoader
                // also fills.
                if (record.uuid == null && recordsByImage.get(image) == null) {
                    Photo altered = fragment.cameraManager.saveImageRecord(image);
                    // Stored before posting, so later calls from either loader skip this image.
                    recordsByImage.put(image, altered);
                    new Handler(Looper.getMainLooper()).post(new CallableRunner(this, image, altered, 0));
                    return CallResult.SUCCESS;
                }
            }
        }
        return CallResult.FAILURE;
    }
}
