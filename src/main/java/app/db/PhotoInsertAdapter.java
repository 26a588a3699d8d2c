/*
 * Supplies Room with the insert statement for Photo and fills its twelve placeholders from one
 * Photo object, turning null text fields and a null date into SQL NULLs.
 */
package app.db;

/**
 * Binds a Photo into the twelve placeholders of the insert; the bind order must match the
 * column list in createQuery.
 */
public final class PhotoInsertAdapter extends androidx.room.EntityInsertAdapter {

	public PhotoInsertAdapter() {
	}

	@Override // androidx.room.EntityInsertAdapter
	public void bind(androidx.sqlite.SQLiteStatement _stmt, Object _value) {
		com.weldevex.imagesync.entity.Photo _argValue;
		// The cast assumes a Photo is passed; any other object throws ClassCastException before
		// any placeholder is bound.
		_argValue = (com.weldevex.imagesync.entity.Photo) _value;
		_stmt.bindLong(1, (_argValue.id));
		if (_argValue.uuid == null) {
			_stmt.bindNull(2);
		} else {
			_stmt.bindText(2, _argValue.uuid);
		}
		if (_argValue.fileName == null) {
			_stmt.bindNull(3);
		} else {
			_stmt.bindText(3, _argValue.fileName);
		}
		java.util.Date _tmp = _argValue.captureDate;
		Long _tmp_1;
		// The date is stored as epoch milliseconds from getTime, so a capture time 1000 ms after
		// the epoch binds 1000 at index 4; a null date binds NULL.
		_tmp_1 = ((_tmp == null) ? (Long) null : Long.valueOf(_tmp.getTime()));
		if (_tmp_1 == null) {
			_stmt.bindNull(4);
		} else {
			_stmt.bindLong(4, (_tmp_1));
		}
		// size and recordedTime have no null branch and are always bound as integers.
		_stmt.bindLong(5, (_argValue.size));
		_stmt.bindLong(6, (_argValue.recordedTime));
		if (_argValue.filePath == null) {
			_stmt.bindNull(7);
		} else {
			_stmt.bindText(7, _argValue.filePath);
		}
		if (_argValue.viewPath == null) {
			_stmt.bindNull(8);
		} else {
			_stmt.bindText(8, _argValue.viewPath);
		}
		if (_argValue.appThumbnailPath == null) {
			_stmt.bindNull(9);
		} else {
			_stmt.bindText(9, _argValue.appThumbnailPath);
		}
		if (_argValue.cameraThumbnailPath == null) {
			_stmt.bindNull(10);
		} else {
			_stmt.bindText(10, _argValue.cameraThumbnailPath);
		}
		if (_argValue.storageId == null) {
			_stmt.bindNull(11);
		} else {
			_stmt.bindText(11, _argValue.storageId);
		}
		if (_argValue.folderName == null) {
			_stmt.bindNull(12);
		} else {
			_stmt.bindText(12, _argValue.folderName);
		}
	}

	@Override // androidx.room.EntityInsertAdapter
	public String createQuery() {
		// nullif turns an id of 0 into NULL, so a Photo whose id is 0 is inserted with a NULL key
		// rather than the literal 0; OR ABORT makes any constraint conflict fail the statement
		// with an error.
		return "INSERT OR ABORT INTO `Photo` (`id`,`uuid`,`fileName`,`captureDate`,`size`,`recordedTime`,`filePath`,`viewPath`,`appThumbnailPath`,`cameraThumbnailPath`,`storageId`,`folderName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
	}
}
