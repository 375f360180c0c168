package g1;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for Room's database wrapper over android.database.sqlite: a executes a statement. */
public final class a_2 {
    public final SQLiteDatabase db;

    public a_2(SQLiteDatabase db) {
        this.db = db;
    }

    public void a(String sql) {
        db.execSQL(sql);
    }
}
