package androidx.room;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for Room's invalidation tracker: keeps the database's tables. */
public final class InvalidationTracker {
    public final RoomDatabase database;
    public final Map<String, String> shadowTables;
    public final Map<String, Set<String>> viewTables;
    public final List<String> tableNames;

    /**
     * Only records the tables; Room's tracker also installs triggers and notifies observers when
     * those tables change.
     */
    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables,
               String... tableNames) {
        this.database = database;
        this.shadowTables = shadowTables;
        this.viewTables = viewTables;
        this.tableNames = Arrays.asList(tableNames);
    }
}
