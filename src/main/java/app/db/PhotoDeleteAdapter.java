/*
 * Deletes one Photo row per call by binding the entity's id into the single placeholder of the
 * query; rows are matched on id alone, so the other field values play no part.
 */
package app.db;

public final class PhotoDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {

	public PhotoDeleteAdapter() {
	}

	@Override // androidx.room.EntityDeleteOrUpdateAdapter
	public void bind(androidx.sqlite.SQLiteStatement _stmt, Object _value) {
		com.weldevex.imagesync.entity.Photo _argValue;
		_argValue = (com.weldevex.imagesync.entity.Photo) _value;
		_stmt.bindLong(1, (_argValue.id));
	}

	@Override // androidx.room.EntityDeleteOrUpdateAdapter
	public String createQuery() {
		return "DELETE FROM `Photo` WHERE `id` = ?";
	}
}
