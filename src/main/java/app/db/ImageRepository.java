package app.db;

import androidx.room.support.PhotoStatements;
import androidx.room.util.DBUtil;

import com.weldevex.imagesync.db.SvAppDatabase_Impl;
import com.weldevex.imagesync.entity.Photo;

/**
 * The Photo DAO that SvAppDatabase_Impl.photoDao() builds: the database it runs on, the insert
 * adapter, and the single-row reads and updates the screens call by uuid.
 */
public final class ImageRepository {
    public SvAppDatabase_Impl database;
    public PhotoInsertAdapter insertAdapter;
    /**
     * MainActivity's Wi-Fi watch: the ConnectivityManager it registered on and the
     * NetworkCallbackAdapter (kind 0) it registered, unregistered in onDestroy.
     */
    public Object connectivityManager;
    public Object networkCallback;
    /** ConnectNfcActivity's NFC state: the SELECT FILE command sent first to a tag, and the NfcAdapter. */
    public Object selectCommand;
    public Object adapter;

    public final Photo findByUuid(String uuid) {
        return (Photo) DBUtil.performBlocking(database, true, false, new PhotoStatements(uuid, 3));
    }

    public final void updateFilePath(String filePath, String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoUpdater(filePath, uuid, 5));
    }

    public final void updateThumbnailPath(String thumbnailPath, String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoUpdater(thumbnailPath, uuid, 4));
    }

    public final void updateViewPath(String viewPath, String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoUpdater(viewPath, uuid, 1));
    }

    public final void removeViewPath(String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoStatements(uuid, 11));
    }

    public final void updateCameraThumbnailPath(String cameraThumbnailPath, String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoUpdater(cameraThumbnailPath, uuid, 3));
    }

    public final void removeCameraThumbnailPath(String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoStatements(uuid, 12));
    }

    public final void deleteImage(String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoStatements(uuid, 9));
    }

    public final void deleteThumbnail(String uuid) {
        DBUtil.performBlocking(database, false, true, new PhotoStatements(uuid, 13));
    }
}
