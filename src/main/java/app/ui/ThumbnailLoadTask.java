/*
 * Prepares and shows a larger image for a pager page. In the background it may wait for a
 * CameraImagesFragment copy to finish, then saves a view image when the entry has no file yet. On
 * the UI side it reloads the entry, picks the best stored path and decodes it into the image view,
 * falling back to a blank bitmap. It disables the fragment's back callback when done and
 * re-enables it on cancel.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.view.CustomImageView;

import com.weldevex.imagesync.util.FileUtils;
import app.util.BackgroundTask;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.entity.Photo;

public final class ThumbnailLoadTask extends BackgroundTask {

    public final PagerImageFragment fragment;
    public final Context context;
    public final Photo imageEntry;
    public final CameraImage image;
    public final SvAppDatabase database;
    public final ProgressBar progressBar;
    public final CustomImageView thumbnailView;

    public ThumbnailLoadTask(PagerImageFragment fragment, Context context, Photo imageEntry, CameraImage image, SvAppDatabase database, ProgressBar progressBar, CustomImageView thumbnailView) {
        this.fragment = fragment;
        this.context = context;
        this.imageEntry = imageEntry;
        this.image = image;
        this.database = database;
        this.progressBar = progressBar;
        this.thumbnailView = thumbnailView;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        PagerImageFragment pagerFragment = this.fragment;

        // The wait applies only to thumbnail pages with an active device session.
        if (pagerFragment.thumbnail) {
            SvApplication app = (SvApplication) context.getApplicationContext();
            ImageTransfer session = app.deviceSession;
            Void result = null;
            if (session != null) {
                // Polls every 500 ms while copying; waits++ lets 120 sleeps pass and stops at the
                // next check, about 60 s in all. Detachment, removal or interruption also ends the
                // task early, skipping the save below.
                int waits = 0;
                // Wait up to 120 polls while the camera images tab copies images
                while (CameraImagesFragment.copying) {
                    if (waits++ >= 120) {
                        return result;
                    }

                    try {
                        if (!pagerFragment.isDetached() && !pagerFragment.isRemoving()) {
                            Thread.sleep(500L);
                            continue;
                        }
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return result;
                    }

                    return result;
                }
            }
        }

        if (imageEntry.filePath == null && image != null) {
            FileUtils.saveViewImage(fragment.getActivity(), database, image, imageEntry);
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Void v = (Void) result;
        progressBar.setVisibility(View.INVISIBLE);

        // Re-read by uuid because the background save may have filled in new paths on the stored
        // row.
        Photo updatedEntry = database.photoDao().findByUuid(imageEntry.uuid);
        String fileType = FileUtils.getExtention(updatedEntry.fileName);
        // Path order: viewPath only for a JPG or jpg file name, else filePath, then the camera
        // thumbnail, then the app thumbnail.
        String filePath;
        if (updatedEntry.viewPath != null && (fileType.equals("JPG") || fileType.equals("jpg"))) {
            filePath = updatedEntry.viewPath;
        } else {
            filePath = updatedEntry.filePath;
            if (filePath == null) {
                filePath = updatedEntry.cameraThumbnailPath;
                if (filePath == null) {
                    filePath = updatedEntry.appThumbnailPath;
                }
            }
        }

        Bitmap bitmap = null;
        if (filePath != null) {
            // Paths containing Photo are decoded to fit 640 by 640; the others go through
            // orientation adjustment against the camera image.
            if (!filePath.contains("Photo")) {
                bitmap = FileUtils.adjustImageOrientation(image, filePath);
            } else {
                bitmap = FileUtils.decodeAndResizeBitmap(filePath, new Size(640, 640));
            }
        }

        if (bitmap != null) {
            thumbnailView.setImageBitmap(bitmap);
        } else {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int displayWidth = metrics.widthPixels;
            // The blank bitmap is the display width by two-thirds of it in integer math: 1080
            // gives 1080 / 3 * 2 = 720.
            bitmap = DialogUtil.createBlankBitmap(displayWidth, displayWidth / 3 * 2);
            thumbnailView.setImageBitmap(bitmap);
        }

        fragment.backCallback.setEnabled(false);
    }

    @Override
    public final void onCancelled() {
        fragment.backCallback.setEnabled(true);
    }
}
