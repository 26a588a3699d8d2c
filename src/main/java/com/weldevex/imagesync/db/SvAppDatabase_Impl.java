/*
 * Concrete Room wiring for the Photo table: it reports no type converters, auto-migrations, shadow
 * tables or views, has the invalidation tracker watch only Photo, and hands opening to
 * SvAppDatabaseOpenDelegate. The ImageRepository DAO is built at most once per database instance
 * through double-checked locking on a volatile field. It receives this database and a
 * PhotoInsertAdapter before it is published.
 */
package com.weldevex.imagesync.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import app.data.SvAppDatabaseOpenDelegate;
import app.db.ImageRepository;
import app.db.PhotoDeleteAdapter;
import app.db.PhotoInsertAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SvAppDatabase_Impl extends SvAppDatabase {
    public static final int DEFAULT_VALUE;
    /**
     * Volatile so that a thread taking the unlocked fast path in photoDao sees the repository
     * exactly as another thread finished setting it up.
     */
    public volatile ImageRepository photoDaoHolder;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "Photo");
    }

    // The open delegate lives in another package, so it reaches the protected tracker set-up here.
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final RoomOpenDelegateMarker createOpenDelegate() {
        return new SvAppDatabaseOpenDelegate(this);
    }

    @Override
    public final void clearAllTables() {
        // Deletes all rows of the Photo table, the only table this database declares.
        super.performClear(false, "Photo");
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ImageRepository.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(@NonNull
    final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public final ImageRepository photoDao() {
        if (this.photoDaoHolder != null) {
            return this.photoDaoHolder;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have built the
                // repository between the first check and acquiring the lock.
                if(this.photoDaoHolder == null) {
                    ImageRepository repository = new ImageRepository();
                    repository.database = this;
                    repository.insertAdapter = new PhotoInsertAdapter();
                    new PhotoDeleteAdapter();
                    // Published only after database and insertAdapter are set, so no reader
                    // obtains a repository without them.
                    this.photoDaoHolder = repository;
                }
                return this.photoDaoHolder;
            }
        }
    }
}
