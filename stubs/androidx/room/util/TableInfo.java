package androidx.room.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stand-in for Room's table info: a table's columns, foreign keys and indices, as expected or as
 * read from the database.
 */
public final class TableInfo {
    public final String name;
    public final Map<String, Column> columns;
    public final Set<String> foreignKeys;
    public final Set<String> indices;

    public TableInfo(String name, Map<String, Column> columns, Set foreignKeys, Set indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads a table's info from PRAGMA table_info, PRAGMA foreign_key_list and its created indices. */
    public static TableInfo read(SupportSQLiteDatabase db, String table) {
        final Map<String, Column> columns = new HashMap<>();
        try (Cursor cursor = db.db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                final String column = cursor.getString(1);
                columns.put(column, new Column(column, cursor.getString(2), cursor.getInt(3) != 0,
                    cursor.getInt(5), cursor.getString(4), 2));
            }
        }
        final Set<String> foreignKeys = new HashSet<>();
        try (Cursor cursor = db.db.rawQuery("PRAGMA foreign_key_list(`" + table + "`)", null)) {
            while (cursor.moveToNext()) {
                // Each row of a composite key becomes its own entry, and ON UPDATE and ON DELETE
                // are left out, whereas Room groups rows by key id and compares those actions too.
                foreignKeys.add(cursor.getString(2) + "(" + cursor.getString(3) + "->" + cursor.getString(4) + ")");
            }
        }
        final Set<String> indices = new HashSet<>();
        // Indices are compared by their CREATE INDEX text, so a change in spacing or quoting makes
        // two tables unequal, whereas Room compares each index's name, uniqueness and columns.
        try (Cursor cursor = db.db.rawQuery("SELECT sql FROM sqlite_master WHERE type = 'index'"
            + " AND tbl_name = ? AND sql IS NOT NULL", new String[] {table})) {
            while (cursor.moveToNext()) {
                indices.add(cursor.getString(0));
            }
        }
        return new TableInfo(table, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) {
            return false;
        }
        final TableInfo other = (TableInfo) o;
        return name.equals(other.name) && columns.equals(other.columns)
            && foreignKeys.equals(other.foreignKeys) && indices.equals(other.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys, indices);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
            + ", indices=" + indices + "}";
    }

    /** A column: equal when name, type, NOT NULL and primary key position match. */
    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue,
                   int createdFrom) {
            this.name = name;
            this.type = type;
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) {
                return false;
            }
            final Column other = (Column) o;
            // Raw types are compared ignoring case, so VARCHAR and TEXT differ here, whereas Room
            // compares their SQLite type affinity, under which both are TEXT.
            return name.equals(other.name) && type.equalsIgnoreCase(other.type) && notNull == other.notNull
                && primaryKeyPosition == other.primaryKeyPosition;
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull
                + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }
    }
}
