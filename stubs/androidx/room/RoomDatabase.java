package androidx.room;

import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Stand-in for Room's database base class over android.database.sqlite: createOpenHelper makes the
 * open helper; init opens the database, assertNotMainThread guards the main thread, close closes.
 */
public abstract class RoomDatabase {
    public SupportSQLiteOpenHelper helper;
    public InvalidationTracker tracker;
    public boolean allowMainThreadQueries;

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker createInvalidationTracker();

    /** Builds the open helper and opens the database, creating or validating its tables. */
    public void init(DatabaseConfiguration configuration) {
        allowMainThreadQueries = configuration.allowMainThreadQueries;
        helper = createOpenHelper(configuration);
        tracker = createInvalidationTracker();
        // Opens the database at once, whereas Room opens it only on first access.
        helper.getWritableDatabase();
    }

    /** Refuses a query on the main thread unless main-thread queries were allowed. */
    public void assertNotMainThread() {
        if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                + " it may potentially lock the UI for a long period of time.");
        }
    }

    public void close() {
        helper.close();
    }
}
