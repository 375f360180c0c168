package d1;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteProgram;

/** Stand-in for Room's query runner: runs a query to a Cursor, each value bound with its own type. */
public final class b_2 {
    public static Cursor a(b1.f_2 db, final b1.h_2 query) {
        return db.helper.getWritableDatabase().db.rawQueryWithFactory((database, driver, editTable, program) -> {
            for (int i = 1; i < query.bindings.length; i++) {
                bind(program, i, query.bindings[i]);
            }
            return new SQLiteCursor(driver, editTable, program);
        }, query.sql, null, null);
    }

    public static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Long) {
            program.bindLong(index, (Long) value);
        } else {
            program.bindString(index, (String) value);
        }
    }
}
