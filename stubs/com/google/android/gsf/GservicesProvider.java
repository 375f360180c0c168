package com.google.android.gsf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the device's Gservices content provider: answers one key (selection args {key}) or,
 * at ".../prefix", all keys under the given prefixes, from the key/value pairs a run inserts, and
 * notifies on each change.
 */
public final class GservicesProvider extends ContentProvider {
    private final Map<String, String> values = new TreeMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        final MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
        final boolean prefixes = "prefix".equals(uri.getLastPathSegment());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            for (String arg : args) {
                if (prefixes ? entry.getKey().startsWith(arg) : entry.getKey().equals(arg)) {
                    cursor.addRow(new Object[] {entry.getKey(), entry.getValue()});
                    break;
                }
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues row) {
        synchronized (this) {
            values.put(row.getAsString("key"), row.getAsString("value"));
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues row, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
