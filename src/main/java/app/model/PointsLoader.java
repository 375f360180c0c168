/*
 * Loads every row of the points table with a given uid into Attraction objects, as an Rx Function
 * whose input is ignored. The uid comes from the constructor and is bound as the query parameter,
 * so one instance always queries the same set. When the map database has not been downloaded, the
 * result is an empty list. Otherwise the database is opened, queried off the main thread, and
 * closed after the cursor. Nullable integer columns keep null instead of becoming a number.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.kemer.db.AppDatabase;

import java.util.ArrayList;

import helpers.CursorHelper;
import app.data.AppDatabaseHolder;
import app.data.Attraction;
import dao.AppDao;

import io.reactivex.functions.Function;

public final class PointsLoader implements Function<Object, Object> {
    public final MainModel model; public final int uid;

    public PointsLoader(MainModel m, int uid) {
        model = m;
        this.uid = uid;
    }

    @Override
    public Object apply(Object o) {
        // Returned as it is when the database is unavailable, so callers get an empty list rather
        // than null.
        ArrayList<Attraction> attractions = new ArrayList<>();
        if (model.mapDownloader.available) {
            AppDatabase database = AppDatabaseHolder.getDatabase(model.context, false);
            AppDao dao = database.attrCatDao();
            // The single placeholder is bound to uid as a long, and acquire's argument count of 1
            // must match the number of placeholders.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM points WHERE uid=?", 1);
            query.bindLong(1, uid);
            // Room throws here on the main thread, so apply must run on a background scheduler.
            dao.db.assertNotMainThread();
            Cursor cursor = DBUtil.query(dao.db, query);
            try {
                int idIndex = CursorHelper.getColumnIndexOrThrow(cursor, "id");
                int titleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "title");
                int iconIndex = CursorHelper.getColumnIndexOrThrow(cursor, "icon");
                int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
                int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
                int uidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "uid");
                int langIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lang");
                int rpIndex = CursorHelper.getColumnIndexOrThrow(cursor, "rp");
                int catIdIndex = CursorHelper.getColumnIndexOrThrow(cursor, "cat_id");
                int descIndex = CursorHelper.getColumnIndexOrThrow(cursor, "desc");
                int descuIndex = CursorHelper.getColumnIndexOrThrow(cursor, "descu");
                int favIndex = CursorHelper.getColumnIndexOrThrow(cursor, "fav");
                int ownerIndex = CursorHelper.getColumnIndexOrThrow(cursor, "owner");
                int picIndex = CursorHelper.getColumnIndexOrThrow(cursor, "pic_a");
                attractions = new ArrayList<>(cursor.getCount());
                // Column names map to fields with some renames: title goes to name, rp to rating,
                // and cat_id to mapId.
                while (cursor.moveToNext()) {
                    Attraction a = new Attraction();
                    a.id = cursor.getInt(idIndex);
                    a.name = cursor.getString(titleIndex);
                    a.icon = cursor.getString(iconIndex);
                    a.lat = cursor.getDouble(latIndex);
                    a.lng = cursor.getDouble(lngIndex);
                    // The isNull checks keep a SQL NULL as a null Integer, where reading it with
                    // getInt alone would give a number such as 0.
                    if (cursor.isNull(uidIndex))
                        a.uid = null;
                    else
                        a.uid = cursor.getInt(uidIndex);
                    a.lang = cursor.getString(langIndex);
                    if (cursor.isNull(rpIndex))
                        a.rating = null;
                    else
                        a.rating = cursor.getInt(rpIndex);
                    if (cursor.isNull(catIdIndex))
                        a.mapId = null;
                    else
                        a.mapId = cursor.getInt(catIdIndex);
                    a.desc = cursor.getString(descIndex);
                    a.descu = cursor.getString(descuIndex);
                    if (cursor.isNull(favIndex))
                        a.fav = null;
                    else
                        a.fav = cursor.getInt(favIndex);
                    a.owner = cursor.getString(ownerIndex);
                    a.pic_a = cursor.getString(picIndex);
                    attractions.add(a);
                }
            } finally {
                cursor.close();
                query.release();
            }
            database.close();
        }
        return attractions;
    }
}
