package g1;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Stand-in for Room's framework open helper: opens the named file in the databases folder once,
 * and hands it to the callback to create or validate the tables.
 */
public final class b_2 implements f1.b_2 {
    public final File file;
    public final b1.g_2 callback;
    public a_2 database;

    public b_2(Context context, String name, b1.g_2 callback) {
        this.file = context.getDatabasePath(name);
        this.callback = callback;
    }

    @Override
    public synchronized a_2 getWritableDatabase() {
        if (database == null) {
            file.getParentFile().mkdirs();
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            final boolean empty = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master"
                + " WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null) == 0;
            try {
                callback.onOpen(new a_2(db), empty);
            } catch (RuntimeException e) {
                db.close();
                throw e;
            }
            database = new a_2(db);
        }
        return database;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.db.close();
        }
    }
}
