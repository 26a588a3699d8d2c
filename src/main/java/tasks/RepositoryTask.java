package tasks;

import androidx.sqlite.SQLiteConnection;

import app.db.ImageRepository;
import kotlin.jvm.functions.Function1;

/**
 * Block run through DBUtil.performBlocking on the repository's database. Kind 1 inserts the
 * records with the repository's insert adapter.
 */
public final class RepositoryTask implements Function1<Object, Object> {
    public final int kind;
    public final ImageRepository repository;
    public final Object[] records;

    public RepositoryTask(int kind, ImageRepository repository, Object[] records) {
        this.kind = kind;
        this.repository = repository;
        this.records = records;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (kind) {
            case 1:
                repository.insertAdapter.insert((SQLiteConnection) connection, records);
                return null;
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
