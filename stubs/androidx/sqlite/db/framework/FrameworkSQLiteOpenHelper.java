package androidx.sqlite.db.framework;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Stand-in for Room's framework open helper: opens the named file in the databases folder once,
 * and hands it to the callback to create or validate the tables.
 */
public final class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    public final File file;
    public final RoomOpenHelper callback;
    public SupportSQLiteDatabase database;

    public FrameworkSQLiteOpenHelper(Context context, String name, RoomOpenHelper callback) {
        this.file = context.getDatabasePath(name);
        this.callback = callback;
    }

    @Override
    public synchronized SupportSQLiteDatabase getWritableDatabase() {
        if (database == null) {
            file.getParentFile().mkdirs();
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            // This decides whether the database is new by checking for any table other than
            // android_metadata and sqlite_sequence. The framework open helper decides by the
            // database's user_version and calls its create or upgrade callbacks.
            final boolean empty = DatabaseUtils.longForQuery(db, "SELECT count(*) FROM sqlite_master"
                + " WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null) == 0;
            try {
                callback.onOpen(new SupportSQLiteDatabase(db), empty);
            } catch (RuntimeException e) {
                db.close();
                throw e;
            }
            database = new SupportSQLiteDatabase(db);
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
