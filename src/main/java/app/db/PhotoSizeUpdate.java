/*
 * Sets the size column of the Photo rows whose uuid equals the stored uuid, preparing, running
 * once and closing one statement per invoke.
 */
package app.db;

public final class PhotoSizeUpdate implements kotlin.jvm.functions.Function1<Object, Object> {
	public final long size;
	public final String uuid;

	public PhotoSizeUpdate(long size, String uuid) {
		this.size = size;
		this.uuid = uuid;
	}

	@Override // kotlin.jvm.functions.Function1
	public final Object invoke(Object _arg) {
		long _size = this.size;
		String _uuid = this.uuid;
		androidx.sqlite.SQLiteConnection _connection = ((androidx.sqlite.SQLiteConnection) _arg);
		String _sql = "UPDATE Photo SET size = (?) WHERE uuid = (?)";
		androidx.sqlite.SQLiteStatement _stmt1;
		_stmt1 = _connection.prepare(_sql);
		try {
			androidx.sqlite.SQLiteStatement _stmt = _stmt1;
			_stmt.bindLong(1, _size);
			if (_uuid == null) {
				// A null uuid binds NULL, and uuid = NULL is never true in SQL, so no row changes.
				_stmt.bindNull(2);
			} else {
				_stmt.bindText(2, _uuid);
			}
			_stmt.step();
		} finally {
			_stmt1.close();
		}
		// Returns null whether zero or many rows matched.
		return null;
	}
}
