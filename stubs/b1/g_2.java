package b1;

/**
 * Stand-in for Room's open helper callback: creates the tables of an empty database, then
 * validates the schema and refuses a database that fails.
 */
public final class g_2 {
    public final b1.a_2 configuration;
    public final a_2 delegate;

    public g_2(b1.a_2 configuration, a_2 delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
    }

    public void onOpen(g1.a_2 db, boolean empty) {
        if (empty) {
            delegate.a(db);
        }
        final b_2 result = delegate.b(db);
        if (!result.valid) {
            throw new IllegalStateException("The database's schema is not the expected one: " + result.message);
        }
    }

    /** Creates (a) and validates (b) the tables. */
    public abstract static class a_2 {
        public abstract void a(g1.a_2 db);

        public abstract b_2 b(g1.a_2 db);
    }

    /** A validation result. */
    public static final class b_2 {
        public final String message;
        public final boolean valid;

        public b_2(String message, boolean valid) {
            this.message = message;
            this.valid = valid;
        }
    }
}
