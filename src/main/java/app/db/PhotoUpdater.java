/*
 * Sets one column of a single Photo row to a text value, run as a Kotlin Function1 that receives
 * an open SQLite connection. The constructor only stores the value, the row's uuid and an
 * operation code. invoke picks the column from the code, prepares one UPDATE, binds both
 * parameters, executes it once and closes the statement.
 */
package app.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class PhotoUpdater implements Function1<Object, Object> {

    /**
     * Selects the column: 0 fileName, 1 viewPath, 2 storageId, 3 cameraThumbnailPath, 4
     * appThumbnailPath, and any other number filePath.
     */
    public final int operation;
    public final String value;
    public final String uuid;

    public PhotoUpdater(final String value, String uuid, final int operation) {
        this.operation = operation;
        this.value = value;
        this.uuid = uuid;
    }

    @Override
    public final Object invoke(Object param) {

        String sql;
        String value = this.value;
        String uuid = this.uuid;

        switch (operation) {
            case 0:
                sql = "UPDATE Photo SET fileName = (?) WHERE uuid = (?)";
                break;

            case 1:
                sql = "UPDATE Photo SET viewPath = (?) WHERE uuid = (?)";
                break;

            case 2:
                sql = "UPDATE Photo SET storageId = (?) WHERE uuid = (?)";
                break;

            case 3:
                sql = "UPDATE Photo SET cameraThumbnailPath = (?) WHERE uuid = (?)";
                break;

            case 4:
                sql = "UPDATE Photo SET appThumbnailPath = (?) WHERE uuid = (?)";
                break;

            default:
                sql = "UPDATE Photo SET filePath = (?) WHERE uuid = (?)";
                break;
        }

        // The argument must be a SQLiteConnection, or the cast throws ClassCastException before
        // any statement exists.
        final SQLiteStatement statement = ((SQLiteConnection) param).prepare(sql);

        try {
            // A null value is written as SQL NULL; with a null uuid the WHERE clause compares to
            // NULL and, by SQL rules, updates no row.
            if (value == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, value);
            }

            if (uuid == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, uuid);
            }

            statement.step();
        } catch (Throwable th) {

            // Closes the statement before rethrowing, so the prepared statement is released on the
            // failure path as well as the normal one.
            statement.close();
            throw th;
        }

        statement.close();
        return null;
    }
}
