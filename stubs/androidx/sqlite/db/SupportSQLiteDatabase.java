package androidx.sqlite.db;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for Room's database wrapper over android.database.sqlite: execSQL executes a statement. */
public final class SupportSQLiteDatabase {
    public final SQLiteDatabase db;

    public SupportSQLiteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
