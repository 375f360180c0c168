package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stand-in for Room's open helper callback: creates the tables of an empty database, then
 * validates the schema and refuses a database that fails.
 */
public final class RoomOpenHelper {
    public final DatabaseConfiguration configuration;
    public final Delegate delegate;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
    }

    /**
     * Only creates the tables of an empty file and validates them, whereas Room's helper also uses
     * the schema version, an identity hash and migrations.
     */
    public void onOpen(SupportSQLiteDatabase db, boolean empty) {
        if (empty) {
            delegate.createAllTables(db);
        }
        final ValidationResult result = delegate.onValidateSchema(db);
        if (!result.valid) {
            throw new IllegalStateException("The database's schema is not the expected one: " + result.message);
        }
    }

    /** Creates and validates the tables. */
    public abstract static class Delegate {
        public abstract void createAllTables(SupportSQLiteDatabase db);

        public abstract ValidationResult onValidateSchema(SupportSQLiteDatabase db);
    }

    /** A validation result. */
    public static final class ValidationResult {
        public final String message;
        public final boolean valid;

        public ValidationResult(String message, boolean valid) {
            this.message = message;
            this.valid = valid;
        }
    }
}
