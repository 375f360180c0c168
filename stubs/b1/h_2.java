package b1;

/** Stand-in for Room's query: SQL with values bound by position, each with its own type. */
public final class h_2 {
    public final String sql;
    public final Object[] bindings;

    public h_2(String sql, int count) {
        this.sql = sql;
        this.bindings = new Object[count + 1];
    }

    public static h_2 h(int count, String sql) {
        return new h_2(sql, count);
    }

    public void r(int index) {
        bindings[index] = null;
    }

    public void s(int index, String value) {
        bindings[index] = value;
    }

    public void p(int index, long value) {
        bindings[index] = value;
    }

    /** Releases the query. */
    public void v() {
        java.util.Arrays.fill(bindings, null);
    }
}
