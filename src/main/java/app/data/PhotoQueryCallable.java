/*
 * Callable that loads Photo rows whose uuid is in a given list, with mKind choosing between all
 * matches, only rows with a filePath, or only rows without one. Each branch builds SQL with one
 * placeholder per UUID. It then runs a PhotoQueryTask on the database behind the photo DAO,
 * blocking the calling thread until the list is returned.
 */
package app.data;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.ImageRepository;
import app.db.PhotoQueryTask;

public final class PhotoQueryCallable implements Callable {
    /**
     * 0 selects all matches, 1 selects rows with a non-null filePath, and any other value selects
     * rows with a null filePath.
     */
    public final int mKind;
    public final SvAppDatabase mDatabase;
    public final ArrayList mUUIDs;

    public PhotoQueryCallable(SvAppDatabase database, ArrayList uuids, int kind) {
        mKind = kind;
        mDatabase = database;
        mUUIDs = uuids;
    }

    @Override
    public final Object call() {
        switch (mKind) {
            case 0: {
                // All photos with one of the given UUIDs
                ImageRepository dao = mDatabase.photoDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT * FROM Photo WHERE uuid IN (");
                ArrayList uuids = mUUIDs;
                // Appends one comma-separated ? per UUID, so three UUIDs give uuid IN (?,?,?); the
                // task receives the same list.
                StringUtil.appendPlaceholders(builder, uuids.size());
                String sql = builder.append(")").toString();
                // performBlocking runs the task read-only (true) and outside a transaction
                // (false), returning its result on this thread.
                return (List) DBUtil.performBlocking((SvAppDatabase_Impl) dao.database, true, false, new PhotoQueryTask(2, sql, uuids));
            }
            case 1: {
                // Only photos that already have a file path
                ImageRepository dao = mDatabase.photoDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT * FROM Photo WHERE uuid IN (");
                ArrayList uuids = mUUIDs;
                StringUtil.appendPlaceholders(builder, uuids.size());
                String sql = builder.append(") AND filePath IS NOT NULL").toString();
                return (List) DBUtil.performBlocking((SvAppDatabase_Impl) dao.database, true, false, new PhotoQueryTask(3, sql, uuids));
            }
            default: {
                // Only photos without a file path
                ImageRepository dao = mDatabase.photoDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT * FROM Photo WHERE uuid IN (");
                ArrayList uuids = mUUIDs;
                StringUtil.appendPlaceholders(builder, uuids.size());
                String sql = builder.append(") AND filePath IS NULL").toString();
                return (List) DBUtil.performBlocking((SvAppDatabase_Impl) dao.database, true, false, new PhotoQueryTask(1, sql, uuids));
            }
        }
    }
}
