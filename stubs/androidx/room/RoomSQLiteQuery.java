package androidx.room;

/** Stand-in for Room's query: SQL with values bound by position, each with its own type. */
public final class RoomSQLiteQuery {
    public final String sql;
    public final Object[] bindings;

    public RoomSQLiteQuery(String sql, int count) {
        this.sql = sql;
        this.bindings = new Object[count + 1];
    }

    /**
     * Always makes a new query, whereas Room reuses pooled ones, which release gives back.
     */
    public static RoomSQLiteQuery acquire(String sql, int count) {
        return new RoomSQLiteQuery(sql, count);
    }

    public void bindNull(int index) {
        bindings[index] = null;
    }

    public void bindString(int index, String value) {
        bindings[index] = value;
    }

    public void bindLong(int index, long value) {
        bindings[index] = value;
    }

    /** Releases the query. */
    public void release() {
        java.util.Arrays.fill(bindings, null);
    }
}
