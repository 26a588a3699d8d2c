/*
 * Receives an image downloaded from the camera for ImageTransfer into a temporary file and reports
 * progress, success or failure. Progress is posted to the main thread as a percentage. On success
 * the file is moved into the public Pictures or Movies folder, the database row gets its path,
 * size and name, the thumbnail is moved to private storage, and a ConnectionState with 0 is
 * posted. On error the temporary file is deleted, the row is marked from the result code, and a
 * ConnectionState with 1 is posted.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.room.util.DBUtil;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageType;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import com.weldevex.imagesync.util.FileUtils;
import app.db.PhotoSizeUpdate;
import app.db.PhotoUpdater;
import app.util.PerformanceLog;
import app.view.ThumbnailPoster;
import com.weldevex.imagesync.entity.Photo;
import app.data.PreferenceKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Pattern;

public final class TransferImageStream extends ImageDataStream {

    public final ImageTransfer owner;
    public final String imageId;
    /**
     * Fixed at 4 by the constructor, so the test in error always passes. The statement chosen
     * there depends only on how CameraSettingAccess.toResultCode maps 4.
     */
    public final int resultCode;
    public final FileOutputStream outputStream;
    public final CameraImage image;
    public final String tempPath;
    /**
     * Updated on each progress call and reused by success for the timing log and the stored size.
     * It stays 0 when no progress call arrived.
     */
    public double totalSize;
    public double progressPercent;
    public long startTime = 0;
    /**
     * Taken from the constructor's share argument. When the TRANSFERRED_STATE_RESIZE_IMAGE
     * preference is also on, success skips the database path, size and name updates.
     */
    public final boolean resize;
    public final androidx.transition.a_2 callback;

    public TransferImageStream(final ImageTransfer owner, final FileOutputStream oS, final String imageId, final CameraImage image, final String tempPath, final boolean share, final String lastPath, final androidx.transition.a_2 callback) {
        super(oS);
        this.owner = owner;
        this.outputStream = oS;

        this.imageId = imageId;
        this.image = image;
        this.tempPath = tempPath;
        this.resultCode = 4;
        this.callback = callback;

        this.resize = share;
        // This is static shared state: each stream constructed overwrites it, whether or not an
        // earlier transfer is still running.
        ImageTransfer.lastPath = imageId;
    }

    @Override
    public final void error() {
        int log = PerformanceLog.ZERO;
        if(owner.app != null && owner.app.cameraDevice != null){
            owner.app.cameraDevice.getModel();
        }

        image.getName();
        PerformanceLog.logTiming(totalSize, 0, false);
        startTime = 0;

        for (com.velralio.camera.sdk.wireless.api.response.Error error : this.getErrors()) {
            error.getMessage();
            log = PerformanceLog.ZERO;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException exception) {
                exception.getMessage();
                log = PerformanceLog.ZERO;

                StackTraceElement[] stackTrace2 = exception.getStackTrace();
                for (StackTraceElement element2 : stackTrace2) {
                    element2.toString();
                    log = PerformanceLog.ZERO;
                }

                exception.printStackTrace();
            }
        }

        // The temporary file is deleted whether or not closing the stream succeeded.
        FileUtils.delete(new File(tempPath));

        int resultCode = this.resultCode;
        // 転送状態に応じてDBを更新する
        if (resultCode != 0) {
            // Mapped results 0 to 3 select statement codes 13, 12, 11 and 6. Any other result
            // leaves the row unchanged.
            switch (CameraSettingAccess.toResultCode(resultCode)) {
                case 0:
                    DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                            new androidx.room.support.PhotoStatements(imageId, 13));
                    break;
                case 1:
                    DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                            new androidx.room.support.PhotoStatements(imageId, 12));
                    break;
                case 2:
                    DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                            new androidx.room.support.PhotoStatements(imageId, 11));
                    break;
                case 3:
                    DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                            new androidx.room.support.PhotoStatements(imageId, 6));
                    break;
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The failure is reported to the UI with code 1 on the main looper, after the file and
        // database cleanup.
        handler.post(new ConnectionState(this,1));
    }

    @Override
    public final void progress() {

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        totalSize = this.getTotalSize();
        // The division is done in doubles, so 300 of 1200 bytes gives 25.0, formatted as "25.0"
        // under Locale.US.
        progressPercent = (getCurrentSize() * 100L) / totalSize;

        String limitedHigh = String.format(Locale.US, "%.1f", progressPercent);
        new Handler(Looper.getMainLooper()).post(new ThumbnailPoster(3, this, limitedHigh));
    }

    private static String baseName(final String name) {
        return new File(name).getName();
    }

    /**
     * Returns true only when the canonical parent of file is the canonical dir. ".." segments or
     * links that lead elsewhere, subfolders and I/O failures all give false.
     */
    private static boolean isInside(final File dir, final File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException exception) {
            return false;
        }
    }

    @Override
    public final void success() {
        OutputStream os = this.outputStream;
        int log = PerformanceLog.ZERO;

        long finishedTime = System.currentTimeMillis();
        long duration = finishedTime - startTime;
        if(owner.app != null && owner.app.cameraDevice != null){
            owner.app.cameraDevice.getModel();
        }

        image.getName();
        PerformanceLog.logTiming(totalSize, duration, true);
        startTime = 0;

        try {
            os.flush();
        } catch (IOException exception2) {
            exception2.getMessage();
            log = PerformanceLog.ZERO;

            StackTraceElement[] stackTrace3 = exception2.getStackTrace();
            for (StackTraceElement element3: stackTrace3) {
                element3.toString();
                log = PerformanceLog.ZERO;
            }

            exception2.printStackTrace();
        }

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String initialName = image.getName();

        String fileName = null;
        File src, dst, moveTo, thumbManager;
        String destPath, srcFileName, thumbPath;
        // Every literal "?xs" is removed from the camera name before the base name is taken, so
        // "IMG_1.JPG?xs" becomes "IMG_1.JPG".
        if (Pattern.compile("\\?xs").matcher(initialName).find()) {
            fileName = initialName.replace("?xs", "");
        } else {
            fileName = initialName;
        }
        fileName = baseName(fileName);

        // Still images go to Pictures/Image Sync and every other type to Movies/Image Sync under
        // external storage.
        String dirPath = path + ((image.getType() == ImageType.STILL_IMAGE) ? "/Pictures/Image Sync/" : "/Movies/Image Sync/");

        dst = new File(dirPath);
        try {
            if (!dst.exists()) {
                dst.mkdirs();
            }
        } catch (SecurityException exception3) {
            exception3.getMessage();
            log = PerformanceLog.ZERO;
            StackTraceElement[] stackTrace4 = exception3.getStackTrace();

            for (StackTraceElement element4: stackTrace4) {
                element4.toString();
                log = PerformanceLog.ZERO;
            }

            exception3.printStackTrace();
        }

        // initialName now holds the name checkFileName returns for the target folder, and that is
        // the name moved to and stored.
        initialName = FileUtils.checkFileName(fileName, dirPath);
        src = new File(tempPath);
        destPath = dirPath + initialName;
        moveTo = new File(destPath);
        // A destination outside the target folder counts as a failure: error deletes the temporary
        // file and reports code 1.
        if (!isInside(dst, moveTo)) {
            error();
            return;
        }
        FileUtils.moveFile(src, moveTo);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(owner.activity.getApplicationContext());
        PreferenceKey languageKey = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
        boolean isResizeTransferredImage = sharedPref.getBoolean("TRANSFERRED_STATE_RESIZE_IMAGE", false);

        // The database writes run unless both resize and the preference are set. Even then they
        // run only when the row read with statement code 2 has no path.
        if (resize && isResizeTransferredImage) {
        } else {

            String path1 = (String) DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, true, false,
                    new androidx.room.support.PhotoStatements(imageId, 2));
            if (path1 == null) {
                owner.database.photoDao().updateFilePath(destPath, imageId);

                DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                        new PhotoSizeUpdate((long) totalSize, imageId));
                DBUtil.performBlocking((SvAppDatabase_Impl) owner.database.photoDao().database, false, true,
                        new PhotoUpdater(initialName, imageId, 0));
            }
        }

        FileUtils.updateExternalMedia(owner.activity, destPath);
        if (os != null) {
            try {
                os.close();
            } catch (IOException exception4) {
                exception4.getMessage();
                log = PerformanceLog.ZERO;

                StackTraceElement[] stackTrace5 = exception4.getStackTrace();
                for (StackTraceElement element5: stackTrace5) {
                    element5.toString();
                    log = PerformanceLog.ZERO;
                }

                exception4.printStackTrace();
            }
        }

        Photo photoRecord = owner.database.photoDao().findByUuid(imageId);
        srcFileName = baseName(image.getName());
        String thumbUrl = photoRecord.appThumbnailPath;

        thumbPath = owner.activity.getFilesDir().getPath() + "/Photo/App Thumbnail/";
        thumbManager = new File(thumbPath);
        try {
            if (!thumbManager.exists()) {
                thumbManager.mkdirs();
            }
        } catch (SecurityException exception5) {
            exception5.printStackTrace();
        }

        if (thumbUrl != null) {
            // The thumbnail's base name is checked against the private thumbnail folder. The row
            // is repointed only after a move that stays inside that folder.
            srcFileName = FileUtils.checkFileName(srcFileName, thumbPath);
            src = new File(thumbUrl);
            destPath = thumbPath + srcFileName;
            moveTo = new File(destPath);
            if (isInside(thumbManager, moveTo)) {
                FileUtils.moveFile(src, moveTo);
                owner.database.photoDao().updateThumbnailPath(destPath, photoRecord.uuid);
            }
        }

        // Images that are not CameraTransferImage instances are also passed to
        // FileUtils.saveViewImage along with the photo row.
        if (!(image instanceof CameraTransferImage)) {
            FileUtils.saveViewImage(owner.activity, owner.database, image, photoRecord);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // Success is reported to the UI with code 0 as the last step, after all file and database
        // work.
        handler.post(new ConnectionState(this,0));
    }
}
