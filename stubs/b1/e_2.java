package b1;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for Room's invalidation tracker: keeps the database's tables. */
public final class e_2 {
    public final f_2 database;
    public final Map<String, String> shadowTables;
    public final Map<String, Set<String>> viewTables;
    public final List<String> tableNames;

    public e_2(f_2 database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables,
               String... tableNames) {
        this.database = database;
        this.shadowTables = shadowTables;
        this.viewTables = viewTables;
        this.tableNames = Arrays.asList(tableNames);
    }
}
