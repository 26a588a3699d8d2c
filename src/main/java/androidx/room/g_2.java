package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

import functions.Extension;

/**
 * A one-argument Extension bound to a RoomDatabase, whose tag picks the helper and how the
 * argument is cast. Tag 0 calls RoomDatabase.e with a SupportSQLiteDatabase, tag 1 calls f with a
 * DatabaseConfiguration, and any other tag calls c with a SupportSQLiteDatabase.
 */
public final class g_2 implements Extension {
    public final int a;
    public final RoomDatabase b;

    public g_2(RoomDatabase roomDatabase, int i3) {
        this.a = i3;
        this.b = roomDatabase;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0:
                return RoomDatabase.e(this.b, (SupportSQLiteDatabase) obj);
            case 1:
                return RoomDatabase.f(this.b, (DatabaseConfiguration) obj);
            default:
                return RoomDatabase.c(this.b, (SupportSQLiteDatabase) obj);
        }
    }
}
