/*
 * Receives an image downloaded from the camera into a temporary file for ImageViewActivity and
 * reports progress, success, failure or cancellation. Progress is posted to the main thread as a
 * percentage. On success the file is moved into the public Pictures or Movies folder, recorded in
 * the database, and its thumbnail is moved. Error and cancel both go through finish, which deletes
 * the temporary file, marks the database row and re-enables the pager. The static
 * ImageViewActivity.isTransferring flag gates progress and finish, and lock serializes them.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.room.util.DBUtil;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageType;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import com.weldevex.imagesync.util.FileUtils;
import app.db.PhotoSizeUpdate;
import app.db.PhotoUpdater;
import app.util.PerformanceLog;
import app.view.ThumbnailPoster;
import app.data.PreferenceKey;
import com.weldevex.imagesync.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public final class ShootImageStream extends ImageDataStream
{
    public final ImageViewActivity activity;
    public final String imageId;
    /**
     * Fixed at 4 by the constructor, so the branch taken in finish depends only on how
     * CameraSettingAccess.toResultCode maps 4.
     */
    public final int resultCode;
    public final FileOutputStream outputStream;
    public final CameraImage image;
    public final String tempPath;
    /**
     * Set from getTotalSize on each progress call and reused by success and finish for the timing
     * log and the stored size. It stays 0 if no progress call arrived.
     */
    public double totalSize;
    public double progressPercent;
    /**
     * Zero means no timing is running: the first progress call records the start, and both success
     * and finish reset it.
     */
    public long startTime = 0;
    public final Handler mainHandler;
    public final Object lock = new Object();

    public ShootImageStream(final ImageViewActivity activity, final FileOutputStream outputStream, final String imageId, final CameraImage image, final String tempPath, final String customData)
    {
        super(outputStream);
        this.activity = activity;
        this.outputStream = outputStream;
        this.imageId = imageId;
        this.image = image;
        this.tempPath = tempPath;
        this.resultCode = 4;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void error()
    {
        finish();
    }

    @Override
    public final void progress()
    {
        synchronized(this.lock)
        {
            // ロックを取得することにより待ち合わせを行う
            if (ImageViewActivity.isTransferring) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                totalSize = this.getTotalSize();
                // The division is done in double arithmetic, so 512 of 2048 bytes gives 25.0.
                // Locale.US then formats it as "25.0" with a dot separator on every device locale.
                progressPercent = (getCurrentSize() * 100L) / totalSize;
                String formattedPercent = String.format(Locale.US, "%.1f", progressPercent);
                // The percentage reaches the views through a runnable on the main looper, since
                // views may only be changed there.
                new Handler(Looper.getMainLooper()).post(new ThumbnailPoster(4, this, formattedPercent));
            }
        }
    }

    @Override
    public final void cancel()
    {
        super.cancel();
        finish();
    }

    public final void finish()
    {
        synchronized (this.lock) {
            // Checking and clearing isTransferring inside lock makes finish do its work at most
            // once per transfer. A second error or cancel call finds the flag false and does
            // nothing.
            if (ImageViewActivity.isTransferring) {
                if (activity.app != null && activity.app.cameraDevice != null) {
                    String cameraModel = activity.app.cameraDevice.getModel();
                }

                String imageName = image.getName();
                PerformanceLog.logTiming(totalSize, 0, false);
                startTime = 0;

                // Posted before the file and database cleanup, while the second ShareTarget is
                // posted after it. Both go to the same main looper, so the UI receives them in
                // that order.
                mainHandler.post(
                        new ShareTarget(this, 1));

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }

                // コピーに失敗したデータを削除する
                File tempFile = new File(tempPath);
                FileUtils.delete(tempFile);

                // 転送状態に応じてDBを更新する
                switch (CameraSettingAccess.toResultCode(resultCode)) {
                    // Only mapped results 0 and 3 change the row, using statement codes 13 and 6.
                    // Any other result leaves the database as it is.
                    case 0:
                        DBUtil.performBlocking((SvAppDatabase_Impl) activity.database.photoDao().database, false, true,
                                new androidx.room.support.PhotoStatements(imageId, 13));
                        break;

                    case 3:
                        DBUtil.performBlocking((SvAppDatabase_Impl) activity.database.photoDao().database, false, true,
                                new androidx.room.support.PhotoStatements(imageId, 6));
                        break;

                    default:
                        break;
                }

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(
                        new ShareTarget(this, 2));

                // Clearing the flag here also stops later progress calls from posting updates.
                ImageViewActivity.isTransferring = false;

                activity.resizeAfterTransfer = false;
                activity.pager.setEnabled(true);
                activity.pager.setUserInputEnabled(true);
                activity.pendingTransfer = false;
            }
        }
    }

    /**
     * Keeps only the last path element, so "DCIM/100/a.jpg" becomes "a.jpg" and no directory part
     * of the camera's name reaches the destination path.
     */
    private static String baseName(final String name)
    {
        return new File(name).getName();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. A file whose
     * resolved parent is exactly dir returns true, while a subfolder, any other location or an I/O
     * failure returns false.
     */
    private static boolean isInside(final File dir, final File file)
    {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException exception) {
            return false;
        }
    }

    @Override
    public final void success()
    {
        OutputStream os = this.outputStream;
        long finishedTime = System.currentTimeMillis();
        long duration = finishedTime - startTime;

        if (activity.app != null && activity.app.cameraDevice != null) {
            String model = activity.app.cameraDevice.getModel();
        }

        String imageName = image.getName();
        PerformanceLog.logTiming(totalSize, duration, true);
        startTime = 0;

        // データを出力ストリームにフラッシュする
        try {
            os.flush();
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = baseName(image.getName());
        // Still images go to Pictures/Image Sync and every other type to Movies/Image Sync under
        // external storage.
        String dirPath = path + ((image.getType() == ImageType.STILL_IMAGE) ? "/Pictures/Image Sync/" : "/Movies/Image Sync/");
        File dst = new File(dirPath);
        try {
            if (!dst.exists()) {
                dst.mkdirs();
            }
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }
        fileName = FileUtils.checkFileName(fileName, dirPath);
        String destPath = dirPath + fileName;
        File src = new File(tempPath);
        File moveTo = new File(destPath);
        // If the destination resolves outside the target folder, the transfer ends through finish,
        // which deletes the temporary file instead of moving it.
        if (!isInside(dst, moveTo)) {
            finish();
            return;
        }
        FileUtils.moveFile(src, moveTo);

        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(activity.context);
        PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        boolean isResizeTransferredImage = sharedPref.getBoolean("TRANSFERRED_STATE_RESIZE_IMAGE", false);

        // The database path, size and name are written unless both resizeAfterTransfer and the
        // TRANSFERRED_STATE_RESIZE_IMAGE preference are true. Even then they are written only when
        // the row read with statement code 2 gives a null path.
        if (!(activity.resizeAfterTransfer && isResizeTransferredImage)) {
            String path1 = (String) DBUtil.performBlocking((SvAppDatabase_Impl) activity.database.photoDao().database, true, false,
                    new androidx.room.support.PhotoStatements(imageId, 2));
            if (path1 == null) {
                activity.database.photoDao().updateFilePath(destPath, imageId);
                DBUtil.performBlocking((SvAppDatabase_Impl) activity.database.photoDao().database, false, true,
                        new PhotoSizeUpdate((long) totalSize, imageId));
                DBUtil.performBlocking((SvAppDatabase_Impl) activity.database.photoDao().database, false, true,
                        new PhotoUpdater(fileName, imageId, 0));
            }
        }

        // ストレージ同期
        FileUtils.updateExternalMedia(activity.context, destPath);
        if (os != null) {
            try {
                os.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        Photo photoRecord = activity.database.photoDao().findByUuid(imageId);
        String srcFileName = baseName(image.getName());
        String thumbUrl = photoRecord.appThumbnailPath;
        String thumbPath =
                activity.getFilesDir().getPath()
                        + "/Photo/App Thumbnail/";
        File thumbDir = new File(thumbPath);
        try {
            if (!thumbDir.exists()) {
                thumbDir.mkdirs();
            }
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }

        // The thumbnail goes into the private Photo/App Thumbnail folder under the camera file's
        // base name. The row is repointed only if that target stays inside the folder.
        if (thumbUrl != null) {
            File src2 = new File(thumbUrl);
            destPath = thumbPath + srcFileName;
            File moveTo2 = new File(destPath);
            if (isInside(thumbDir, moveTo2)) {
                FileUtils.moveFile(src2, moveTo2);
                activity.database.photoDao().updateThumbnailPath(
                        destPath, photoRecord.uuid);
            }
        }

        // 転送された旨をUIスレッドに通知する
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new ShareTarget(this, 0));

        // A pending request to open this photo in the viewer is served once the transfer is
        // stored, then cleared.
        if (activity.pendingTransfer) {
            ImageViewActivity.openImage(activity, photoRecord);
            activity.pendingTransfer = false;
        }
    }
}
