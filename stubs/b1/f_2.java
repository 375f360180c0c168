package b1;

import android.os.Looper;

/**
 * Stand-in for Room's database base class over android.database.sqlite: d makes the open helper,
 * c the invalidation tracker; init opens the database, a guards the main thread, b closes.
 */
public abstract class f_2 {
    public f1.b_2 helper;
    public e_2 tracker;
    public boolean allowMainThreadQueries;

    public abstract f1.b_2 d(a_2 configuration);

    public abstract e_2 c();

    /** Builds the open helper and opens the database, creating or validating its tables. */
    public void init(a_2 configuration) {
        allowMainThreadQueries = configuration.allowMainThreadQueries;
        helper = d(configuration);
        tracker = c();
        helper.getWritableDatabase();
    }

    /** Refuses a query on the main thread unless main-thread queries were allowed. */
    public void a() {
        if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since"
                + " it may potentially lock the UI for a long period of time.");
        }
    }

    public void b() {
        helper.close();
    }
}
