package androidx.sqlite.db;

/** Stand-in for Room's open helper interface. */
public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    void close();
}
