/*
 * Runs a raw SQL query on the points table of the Room database and maps each row to an Attraction
 * by hand. The category ids are parsed as longs and bound to placeholders rather than spliced into
 * the SQL text. Nullable integer columns go through integer(); the other columns are read
 * directly.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.kemer.db.AppDatabase;

import java.util.ArrayList;

import app.data.Attraction;
import app.util.LocaleUtil;
import helpers.CursorHelper;

/**
 * Queries of the maps database.
 */
public final class AppDao {
    public final AppDatabase db;

    public AppDao(AppDatabase db) {
        this.db = db;
    }

    /**
     * The points whose cat_id is one of the comma separated category ids in mid, mapped as
     * PointsLoader maps them.
     */
    public ArrayList<Attraction> getAttractionsByQuery(String mid) {
        // For example, mid "3, 7" splits into ["3", " 7"], which gives IN(?,?) bound to 3 and 7. A
        // non-numeric or empty id makes parseLong throw before any query runs.
        final String[] ids = mid.split(",");
        final StringBuilder builder = new StringBuilder("SELECT * FROM points WHERE cat_id IN(");
        LocaleUtil.appendPlaceholders(builder, ids.length);
        // The second argument is the number of bound arguments and must match the placeholders.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), ids.length);
        for (int i = 0; i < ids.length; i++) {
            // SQLite bind indexes start at 1.
            query.bindLong(i + 1, Long.parseLong(ids[i].trim()));
        }
        // Room throws here when called on the main thread, unless main-thread queries were
        // allowed.
        db.assertNotMainThread();
        final Cursor cursor = DBUtil.query(db, query);
        try {
            // Sized from the row count so the list does not need to grow.
            final ArrayList<Attraction> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Attraction a = new Attraction();
                a.id = cursor.getInt(CursorHelper.getColumnIndexOrThrow(cursor, "id"));
                a.name = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "title"));
                a.icon = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "icon"));
                a.lat = cursor.getDouble(CursorHelper.getColumnIndexOrThrow(cursor, "lat"));
                a.lng = cursor.getDouble(CursorHelper.getColumnIndexOrThrow(cursor, "lng"));
                // uid, rp, cat_id and fav may be SQL NULL, which getInt cannot tell apart from 0,
                // so they are read as Integer.
                a.uid = integer(cursor, "uid");
                a.lang = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "lang"));
                a.rating = integer(cursor, "rp");
                a.mapId = integer(cursor, "cat_id");
                a.desc = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "desc"));
                a.descu = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "descu"));
                a.fav = integer(cursor, "fav");
                a.owner = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "owner"));
                a.pic_a = cursor.getString(CursorHelper.getColumnIndexOrThrow(cursor, "pic_a"));
                list.add(a);
            }
            return list;
        } finally {
            // Closing the cursor and releasing the query back to Room's pool happen even when
            // mapping throws; the query cannot be used after release.
            cursor.close();
            query.release();
        }
    }

    /**
     * A nullable integer column: SQL NULL stays null.
     */
    private static Integer integer(Cursor cursor, String column) {
        final int index = CursorHelper.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
