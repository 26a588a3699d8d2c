/*
 * Room migration that rebuilds the Photo table: it copies every row into a new Photo_Temp table,
 * drops the old table and renames the copy to Photo. The version range comes from the constructor.
 */
package app.data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import schema.SchemaInfo;

public final class PhotoTableRebuildMigration extends Migration {
    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        int version = SchemaInfo.version;
        db.execSQL("CREATE TABLE IF NOT EXISTS `Photo_Temp` (id INTEGER PRIMARY KEY NOT NULL, uuid TEXT, fileName TEXT, captureDate INTEGR, size INTEGR NOT NULL, recordedTime INTEGR NOT NULL, filePath TEXT, viewPath TEXT, appThumbnailPath TEXT, cameraThumbnailPath TEXT, storageId TEXT, folderName TEXT)");
        // Columns are listed on both sides, so the copy matches columns by name regardless of
        // their order in the old table.
        db.execSQL("INSERT INTO 'Photo_Temp' (id, uuid, fileName, captureDate, size, recordedTime, filePath, viewPath, appThumbnailPath, cameraThumbnailPath, storageId, folderName) SELECT id, uuid, fileName, captureDate, size, recordedTime, filePath, viewPath, appThumbnailPath, cameraThumbnailPath, storageId, folderName FROM Photo");
        db.execSQL("DROP TABLE Photo");
        // The rename needs the Photo name that the drop has just freed.
        db.execSQL("ALTER TABLE 'Photo_Temp' RENAME TO Photo");
    }

    public PhotoTableRebuildMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
