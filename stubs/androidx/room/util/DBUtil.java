package androidx.room.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteProgram;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/** Stand-in for Room's query runner: runs a query to a Cursor, each value bound with its own type. */
public final class DBUtil {
    /**
     * Skips assertNotMainThread, which Room's query path calls, and binds only null, Long and
     * String, whereas Room also binds doubles and blobs.
     */
    public static Cursor query(RoomDatabase db, final RoomSQLiteQuery query) {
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
