package androidx.room.util;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stand-in for Room's FTS table info: the column names and the FTS options of the creating SQL.
 */
public final class FtsTableInfo {
    public final String name;
    public final Set<String> columns;
    public final Set<String> options;

    public FtsTableInfo(String name, Set<String> columns, String createSql) {
        this.name = name;
        this.columns = columns;
        this.options = parseOptions(createSql);
    }

    /** Reads a virtual table's column names and creating SQL from the database. */
    public static FtsTableInfo read(SupportSQLiteDatabase db, String table) {
        final Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        String sql = null;
        try (Cursor cursor = db.db.rawQuery("SELECT sql FROM sqlite_master WHERE name = ?", new String[] {table})) {
            if (cursor.moveToFirst()) {
                sql = cursor.getString(0);
            }
        }
        return new FtsTableInfo(table, columns, sql);
    }

    /** The key=value arguments of USING FTSn(...); column definitions are not options. */
    public static Set<String> parseOptions(String sql) {
        final Set<String> options = new HashSet<>();
        if (sql != null && sql.indexOf('(') >= 0) {
            // This splits on every comma, quoted or not, and keeps each argument that contains
            // '='. Room's parser splits only on commas outside quotes and brackets, and keeps only
            // arguments that begin with a known FTS option name.
            for (String argument : sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')')).split(",")) {
                if (argument.contains("=")) {
                    options.add(argument.trim());
                }
            }
        }
        return options;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FtsTableInfo)) {
            return false;
        }
        final FtsTableInfo other = (FtsTableInfo) o;
        return name.equals(other.name) && columns.equals(other.columns) && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, options);
    }

    @Override
    public String toString() {
        return "FtsTableInfo{name='" + name + "', columns=" + columns + ", options=" + options + "}";
    }
}
