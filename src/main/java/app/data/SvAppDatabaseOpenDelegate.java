/*
 * Room open delegate for the database at schema version 9, which has a single Photo table. On
 * first creation it builds Photo and the room_master_table row holding the identity hash. Before
 * migrations it drops FTS sync triggers, and on open it starts the database's invalidation
 * tracker. onValidateSchema compares the live Photo table with the expected column layout and
 * reports any mismatch.
 */
package app.data;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SvAppDatabaseOpenDelegate extends RoomOpenDelegate {
  public final SvAppDatabase_Impl database;

  public SvAppDatabaseOpenDelegate(SvAppDatabase_Impl database) {
    // Arguments are the schema version, the identity hash and the legacy identity hash. The
    // identity hash must equal the one that createAllTables writes into room_master_table.
    super(9, "fc834705b27ebc5a1e8e96cc5f21b77d", "cb3580fd6d20bf2605a21de4659de3dc");
    this.database = database;
  }

  @Override
  public final void createAllTables(SQLiteConnection connection) {
    SQLite.execSQL(
        connection,
        "CREATE TABLE IF NOT EXISTS `Photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `fileName` TEXT, `captureDate` INTEGER, `size` INTEGER NOT NULL, `recordedTime` INTEGER NOT NULL, `filePath` TEXT, `viewPath` TEXT, `appThumbnailPath` TEXT, `cameraThumbnailPath` TEXT, `storageId` TEXT, `folderName` TEXT)");
    SQLite.execSQL(
        connection,
        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    SQLite.execSQL(
        connection,
        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fc834705b27ebc5a1e8e96cc5f21b77d')");
  }

  @Override
  public final void dropAllTables(SQLiteConnection connection) {
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Photo`");
  }

  @Override
  public final void onCreate(SQLiteConnection connection) {
  }

  @Override
  public final void onOpen(SQLiteConnection connection) {
    int i = SvAppDatabase_Impl.DEFAULT_VALUE;
    // Connects the invalidation tracker to this connection so that table changes can be observed.
    this.database.initInvalidationTracker(connection);
  }

  @Override
  public final void onPostMigrate(SQLiteConnection connection) {
  }

  @Override
  public final void onPreMigrate(SQLiteConnection connection) {
    DBUtil.dropFtsSyncTriggers(connection);
  }

  @Override
  public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
    HashMap<String, TableInfo.Column> hashMap = new HashMap(12);
    // Column arguments are the name, type affinity, not-null flag, primary-key position (1 for id,
    // 0 otherwise), default value and where the column came from.
    hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
    hashMap.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
    hashMap.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
    hashMap.put("captureDate", new TableInfo.Column("captureDate", "INTEGER", false, 0, null, 1));
    hashMap.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
    hashMap.put("recordedTime", new TableInfo.Column("recordedTime", "INTEGER", true, 0, null, 1));
    hashMap.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
    hashMap.put("viewPath", new TableInfo.Column("viewPath", "TEXT", false, 0, null, 1));
    hashMap.put("appThumbnailPath", new TableInfo.Column("appThumbnailPath", "TEXT", false, 0, null, 1));
    hashMap.put("cameraThumbnailPath", new TableInfo.Column("cameraThumbnailPath", "TEXT", false, 0, null, 1));
    hashMap.put("storageId", new TableInfo.Column("storageId", "TEXT", false, 0, null, 1));
    hashMap.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, 1));
    // No foreign keys and no indices are expected.
    HashSet hashSet = new HashSet(0);
    HashSet hashSet2 = new HashSet(0);
    TableInfo tableInfo = new TableInfo("Photo", hashMap, hashSet, hashSet2);
    TableInfo read = TableInfo.read(connection, "Photo");
    // Any difference in columns, types, nullability, key position, foreign keys or indices fails
    // validation, with both layouts shown in the message.
    if (!tableInfo.equals(read)) {
      return new RoomOpenDelegate.ValidationResult(false, "Photo(com.weldevex.imagesync.entity.Photo).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
