/*
 * Runs one SQL statement on the SQLiteConnection passed to invoke through the Function1 interface,
 * binding the stored string arguments in list order. Kind 0 executes a single step and returns
 * null. Every other kind binds from the first placeholder, resolves the twelve Photo columns by
 * name and turns each result row into a Photo, returning them in an ArrayList; kinds 1, 2 and all
 * others share identical code. The statement is prepared per call and closed in a finally block,
 * so each invoke owns and releases its own statement.
 */
package app.db;

public final class PhotoQueryTask implements kotlin.jvm.functions.Function1<Object, Object> {
	// 0 runs a statement with an empty first argument, any other value reads photo rows
	public final int kind;
	/**
	 * Values bound to consecutive placeholders in list order; each element must be a String or
	 * null because invoke casts every one to String, and the list is held by reference, so changes
	 * made to it before invoke alter what gets bound.
	 */
	public final java.util.ArrayList args;
	/**
	 * Prepared anew on every invoke, so one task can run more than once; for kind 0 the first
	 * placeholder receives the empty string and the list fills the rest.
	 */
	public final String sql;

	public PhotoQueryTask(int kind, String sql, java.util.ArrayList args) {
		this.kind = kind;
		this.sql = sql;
		this.args = args;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object _arg) {
		// Only 0, 1 and 2 have their own cases; a kind such as 5 or -1 reaches default, which
		// reads rows exactly as 1 and 2 do, so an unexpected kind does not fail.
		switch (kind) {
			case 0: {
				java.util.ArrayList _connection = this.args;
				androidx.sqlite.SQLiteConnection _connection2 = ((androidx.sqlite.SQLiteConnection) _arg);
				String _sql = this.sql;
				androidx.sqlite.SQLiteStatement _stmt1;
				// Prepare runs before the try, so if it throws there is no statement to close.
				_stmt1 = _connection2.prepare(_sql);
				try {
					androidx.sqlite.SQLiteStatement _stmt = _stmt1;
					// The empty string always occupies index 1, shifting the caller's arguments
					// one place: args of ["a", null] bind "" at 1, "a" at 2 and NULL at 3.
					_stmt.bindText(1, "");
					int _argIndex = 2;
					java.util.Iterator _iterator = _connection.iterator();
					while (_iterator.hasNext()) {
						Object _item0 = _iterator.next();
						Object _arg2 = (Object) _item0;
						// A non-String element throws ClassCastException here; the finally block
						// still closes the statement.
						String _str = (String) _arg2;
						if (_str == null) {
							_stmt.bindNull(_argIndex);
						} else {
							_stmt.bindText(_argIndex, _str);
						}
						_argIndex++;
					}
					// A single step executes the statement; whether or not it would yield rows,
					// nothing is read and null is returned.
					_stmt.step();
					return null;
				} finally {
					// Closing in finally releases the statement after success or after any
					// exception from binding or stepping.
					_stmt1.close();
				}
			}
			case 1: {
				java.util.ArrayList _connection = this.args;
				androidx.sqlite.SQLiteConnection _connection2 = ((androidx.sqlite.SQLiteConnection) _arg);
				String _sql = this.sql;
				androidx.sqlite.SQLiteStatement _stmt1;
				_stmt1 = _connection2.prepare(_sql);
				try {
					androidx.sqlite.SQLiteStatement _stmt = _stmt1;
					// Unlike kind 0, binding starts at 1, so args of ["a", null] bind "a" at 1 and
					// NULL at 2.
					int _argIndex = 1;
					java.util.Iterator _iterator = _connection.iterator();
					while (_iterator.hasNext()) {
						Object _item0 = _iterator.next();
						Object _arg2 = (Object) _item0;
						String _str = (String) _arg2;
						if (_str == null) {
							_stmt.bindNull(_argIndex);
						} else {
							_stmt.bindText(_argIndex, _str);
						}
						_argIndex++;
					}
					// Column positions are resolved by name once before stepping;
					// getColumnIndexOrThrow throws if any of the twelve names is absent from the
					// result, so the query must select all of them, though their order and any
					// extra columns do not matter.
					int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
					int _columnIndexOfUuid = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
					int _columnIndexOfFileName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
					int _columnIndexOfCaptureDate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "captureDate");
					int _columnIndexOfSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
					int _columnIndexOfRecordedTime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordedTime");
					int _columnIndexOfFilePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
					int _columnIndexOfViewPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewPath");
					int _columnIndexOfAppThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appThumbnailPath");
					int _columnIndexOfCameraThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameraThumbnailPath");
					int _columnIndexOfStorageId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storageId");
					int _columnIndexOfFolderName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folderName");
					// An empty result gives an empty list, never null.
					java.util.ArrayList _myResult = new java.util.ArrayList();
					// Each true from step is one row; the loop ends when step returns false after
					// the last row.
					while (_stmt.step()) {
						String _tmpUuid;
						if (_stmt.isNull(_columnIndexOfUuid)) {
							_tmpUuid = null;
						} else {
							_tmpUuid = _stmt.getText(_columnIndexOfUuid);
						}
						String _tmpFileName;
						if (_stmt.isNull(_columnIndexOfFileName)) {
							_tmpFileName = null;
						} else {
							_tmpFileName = _stmt.getText(_columnIndexOfFileName);
						}
						Long _tmp;
						if (_stmt.isNull(_columnIndexOfCaptureDate)) {
							_tmp = null;
						} else {
							_tmp = _stmt.getLong(_columnIndexOfCaptureDate);
						}
						java.util.Date _tmpCaptureDate;
						// A NULL captureDate is passed on as a null Long, so fromTimestamp decides what a
						// missing date becomes.
						_tmpCaptureDate = com.weldevex.imagesync.util.Converters.fromTimestamp(_tmp);
						// size and recordedTime are read without a null check, so under SQLite's
						// conversion a NULL in either column reads as 0.
						long _tmpSize = _stmt.getLong(_columnIndexOfSize);
						// The cast to int keeps only the low 32 bits, so a stored 4294967301 (2^32
						// + 5) comes back as 5.
						int _tmpRecordedTime = (int) (_stmt.getLong(_columnIndexOfRecordedTime));
						String _tmpFilePath;
						if (_stmt.isNull(_columnIndexOfFilePath)) {
							_tmpFilePath = null;
						} else {
							_tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
						}
						String _tmpViewPath;
						if (_stmt.isNull(_columnIndexOfViewPath)) {
							_tmpViewPath = null;
						} else {
							_tmpViewPath = _stmt.getText(_columnIndexOfViewPath);
						}
						String _tmpAppThumbnailPath;
						if (_stmt.isNull(_columnIndexOfAppThumbnailPath)) {
							_tmpAppThumbnailPath = null;
						} else {
							_tmpAppThumbnailPath = _stmt.getText(_columnIndexOfAppThumbnailPath);
						}
						String _tmpCameraThumbnailPath;
						if (_stmt.isNull(_columnIndexOfCameraThumbnailPath)) {
							_tmpCameraThumbnailPath = null;
						} else {
							_tmpCameraThumbnailPath = _stmt.getText(_columnIndexOfCameraThumbnailPath);
						}
						String _tmpStorageId;
						if (_stmt.isNull(_columnIndexOfStorageId)) {
							_tmpStorageId = null;
						} else {
							_tmpStorageId = _stmt.getText(_columnIndexOfStorageId);
						}
						String _tmpFolderName;
						if (_stmt.isNull(_columnIndexOfFolderName)) {
							_tmpFolderName = null;
						} else {
							_tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
						}
						com.weldevex.imagesync.entity.Photo _item;
						// The constructor takes no id, so id is assigned on the next line after
						// the object exists.
						_item = new com.weldevex.imagesync.entity.Photo(_tmpUuid, _tmpFileName, _tmpCaptureDate, _tmpSize, _tmpRecordedTime, _tmpFilePath, _tmpViewPath, _tmpAppThumbnailPath, _tmpCameraThumbnailPath, _tmpStorageId, _tmpFolderName);
						// id is narrowed to int with the same 32-bit truncation as recordedTime.
						_item.id = (int) (_stmt.getLong(_columnIndexOfId));
						_myResult.add(_item);
					}
					// Rows are added in the order step returns them, which is the order the SQL
					// produces.
					return _myResult;
				} finally {
					_stmt1.close();
				}
			}
			// Case 2 repeats case 1 line for line: binding from index 1, the same name lookups and
			// the same row mapping.
			case 2: {
				java.util.ArrayList _connection = this.args;
				androidx.sqlite.SQLiteConnection _connection2 = ((androidx.sqlite.SQLiteConnection) _arg);
				String _sql = this.sql;
				androidx.sqlite.SQLiteStatement _stmt1;
				_stmt1 = _connection2.prepare(_sql);
				try {
					androidx.sqlite.SQLiteStatement _stmt = _stmt1;
					int _argIndex = 1;
					java.util.Iterator _iterator = _connection.iterator();
					while (_iterator.hasNext()) {
						Object _item0 = _iterator.next();
						Object _arg2 = (Object) _item0;
						String _str = (String) _arg2;
						if (_str == null) {
							_stmt.bindNull(_argIndex);
						} else {
							_stmt.bindText(_argIndex, _str);
						}
						_argIndex++;
					}
					// As in case 1, a missing column makes this lookup throw before any row is
					// read, and the finally block closes the statement.
					int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
					int _columnIndexOfUuid = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
					int _columnIndexOfFileName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
					int _columnIndexOfCaptureDate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "captureDate");
					int _columnIndexOfSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
					int _columnIndexOfRecordedTime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordedTime");
					int _columnIndexOfFilePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
					int _columnIndexOfViewPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewPath");
					int _columnIndexOfAppThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appThumbnailPath");
					int _columnIndexOfCameraThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameraThumbnailPath");
					int _columnIndexOfStorageId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storageId");
					int _columnIndexOfFolderName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folderName");
					java.util.ArrayList _myResult = new java.util.ArrayList();
					while (_stmt.step()) {
						String _tmpUuid;
						if (_stmt.isNull(_columnIndexOfUuid)) {
							_tmpUuid = null;
						} else {
							_tmpUuid = _stmt.getText(_columnIndexOfUuid);
						}
						String _tmpFileName;
						if (_stmt.isNull(_columnIndexOfFileName)) {
							_tmpFileName = null;
						} else {
							_tmpFileName = _stmt.getText(_columnIndexOfFileName);
						}
						Long _tmp;
						if (_stmt.isNull(_columnIndexOfCaptureDate)) {
							_tmp = null;
						} else {
							_tmp = _stmt.getLong(_columnIndexOfCaptureDate);
						}
						java.util.Date _tmpCaptureDate;
						_tmpCaptureDate = com.weldevex.imagesync.util.Converters.fromTimestamp(_tmp);
						long _tmpSize = _stmt.getLong(_columnIndexOfSize);
						// Same 32-bit narrowing as in case 1; a value beyond int range wraps.
						int _tmpRecordedTime = (int) (_stmt.getLong(_columnIndexOfRecordedTime));
						String _tmpFilePath;
						if (_stmt.isNull(_columnIndexOfFilePath)) {
							_tmpFilePath = null;
						} else {
							_tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
						}
						String _tmpViewPath;
						if (_stmt.isNull(_columnIndexOfViewPath)) {
							_tmpViewPath = null;
						} else {
							_tmpViewPath = _stmt.getText(_columnIndexOfViewPath);
						}
						String _tmpAppThumbnailPath;
						if (_stmt.isNull(_columnIndexOfAppThumbnailPath)) {
							_tmpAppThumbnailPath = null;
						} else {
							_tmpAppThumbnailPath = _stmt.getText(_columnIndexOfAppThumbnailPath);
						}
						String _tmpCameraThumbnailPath;
						if (_stmt.isNull(_columnIndexOfCameraThumbnailPath)) {
							_tmpCameraThumbnailPath = null;
						} else {
							_tmpCameraThumbnailPath = _stmt.getText(_columnIndexOfCameraThumbnailPath);
						}
						String _tmpStorageId;
						if (_stmt.isNull(_columnIndexOfStorageId)) {
							_tmpStorageId = null;
						} else {
							_tmpStorageId = _stmt.getText(_columnIndexOfStorageId);
						}
						String _tmpFolderName;
						if (_stmt.isNull(_columnIndexOfFolderName)) {
							_tmpFolderName = null;
						} else {
							_tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
						}
						com.weldevex.imagesync.entity.Photo _item;
						// uuid, file name, path, storage and folder columns keep NULL as null
						// Strings rather than empty strings.
						_item = new com.weldevex.imagesync.entity.Photo(_tmpUuid, _tmpFileName, _tmpCaptureDate, _tmpSize, _tmpRecordedTime, _tmpFilePath, _tmpViewPath, _tmpAppThumbnailPath, _tmpCameraThumbnailPath, _tmpStorageId, _tmpFolderName);
						_item.id = (int) (_stmt.getLong(_columnIndexOfId));
						_myResult.add(_item);
					}
					return _myResult;
				} finally {
					_stmt1.close();
				}
			}
			// Every kind other than 0, 1 and 2 lands here and performs the same row reading.
			default: {
				java.util.ArrayList _connection = this.args;
				androidx.sqlite.SQLiteConnection _connection2 = ((androidx.sqlite.SQLiteConnection) _arg);
				String _sql = this.sql;
				androidx.sqlite.SQLiteStatement _stmt1;
				_stmt1 = _connection2.prepare(_sql);
				try {
					androidx.sqlite.SQLiteStatement _stmt = _stmt1;
					// Binding starts at index 1 here too; only kind 0 reserves the first
					// placeholder.
					int _argIndex = 1;
					java.util.Iterator _iterator = _connection.iterator();
					while (_iterator.hasNext()) {
						Object _item0 = _iterator.next();
						Object _arg2 = (Object) _item0;
						String _str = (String) _arg2;
						if (_str == null) {
							_stmt.bindNull(_argIndex);
						} else {
							_stmt.bindText(_argIndex, _str);
						}
						_argIndex++;
					}
					// The twelve lookups throw as soon as one name is absent, leaving cleanup to
					// the finally block.
					int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
					int _columnIndexOfUuid = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
					int _columnIndexOfFileName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fileName");
					int _columnIndexOfCaptureDate = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "captureDate");
					int _columnIndexOfSize = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
					int _columnIndexOfRecordedTime = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recordedTime");
					int _columnIndexOfFilePath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "filePath");
					int _columnIndexOfViewPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewPath");
					int _columnIndexOfAppThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appThumbnailPath");
					int _columnIndexOfCameraThumbnailPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cameraThumbnailPath");
					int _columnIndexOfStorageId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "storageId");
					int _columnIndexOfFolderName = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "folderName");
					java.util.ArrayList _myResult = new java.util.ArrayList();
					while (_stmt.step()) {
						String _tmpUuid;
						if (_stmt.isNull(_columnIndexOfUuid)) {
							_tmpUuid = null;
						} else {
							_tmpUuid = _stmt.getText(_columnIndexOfUuid);
						}
						String _tmpFileName;
						if (_stmt.isNull(_columnIndexOfFileName)) {
							_tmpFileName = null;
						} else {
							_tmpFileName = _stmt.getText(_columnIndexOfFileName);
						}
						Long _tmp;
						if (_stmt.isNull(_columnIndexOfCaptureDate)) {
							_tmp = null;
						} else {
							_tmp = _stmt.getLong(_columnIndexOfCaptureDate);
						}
						java.util.Date _tmpCaptureDate;
						_tmpCaptureDate = com.weldevex.imagesync.util.Converters.fromTimestamp(_tmp);
						long _tmpSize = _stmt.getLong(_columnIndexOfSize);
						int _tmpRecordedTime = (int) (_stmt.getLong(_columnIndexOfRecordedTime));
						String _tmpFilePath;
						if (_stmt.isNull(_columnIndexOfFilePath)) {
							_tmpFilePath = null;
						} else {
							_tmpFilePath = _stmt.getText(_columnIndexOfFilePath);
						}
						String _tmpViewPath;
						if (_stmt.isNull(_columnIndexOfViewPath)) {
							_tmpViewPath = null;
						} else {
							_tmpViewPath = _stmt.getText(_columnIndexOfViewPath);
						}
						String _tmpAppThumbnailPath;
						if (_stmt.isNull(_columnIndexOfAppThumbnailPath)) {
							_tmpAppThumbnailPath = null;
						} else {
							_tmpAppThumbnailPath = _stmt.getText(_columnIndexOfAppThumbnailPath);
						}
						String _tmpCameraThumbnailPath;
						if (_stmt.isNull(_columnIndexOfCameraThumbnailPath)) {
							_tmpCameraThumbnailPath = null;
						} else {
							_tmpCameraThumbnailPath = _stmt.getText(_columnIndexOfCameraThumbnailPath);
						}
						String _tmpStorageId;
						if (_stmt.isNull(_columnIndexOfStorageId)) {
							_tmpStorageId = null;
						} else {
							_tmpStorageId = _stmt.getText(_columnIndexOfStorageId);
						}
						String _tmpFolderName;
						if (_stmt.isNull(_columnIndexOfFolderName)) {
							_tmpFolderName = null;
						} else {
							_tmpFolderName = _stmt.getText(_columnIndexOfFolderName);
						}
						com.weldevex.imagesync.entity.Photo _item;
						_item = new com.weldevex.imagesync.entity.Photo(_tmpUuid, _tmpFileName, _tmpCaptureDate, _tmpSize, _tmpRecordedTime, _tmpFilePath, _tmpViewPath, _tmpAppThumbnailPath, _tmpCameraThumbnailPath, _tmpStorageId, _tmpFolderName);
						// id keeps only the low 32 bits of the stored integer.
						_item.id = (int) (_stmt.getLong(_columnIndexOfId));
						_myResult.add(_item);
					}
					// A new ArrayList is built on every call, so a caller may modify it without
					// affecting later runs of the same task.
					return _myResult;
				} finally {
					// The statement is closed before the list reaches the caller; the Photo
					// objects hold values copied out of the row, not references to the statement.
					_stmt1.close();
				}
			}
		}
	}
}
