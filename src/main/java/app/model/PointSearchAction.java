/*
 * Maps one RxJava input by `kind`. Kind 0 runs a full-text search on the `virtual_points` table
 * and returns the hits as a new list of `Attraction`s. Kind 1 asks the map downloader whether the
 * map in `arg` is available, and any other kind filters the incoming list by name. As a
 * `Consumer`, when it receives `true` it cancels the running download and deletes the `File` in
 * `arg`.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.AppDatabaseHolder;
import app.data.Attraction;
import app.data.VirtualPoint;
import app.store.CityStore;
import app.strings.StringUtil;
import app.util.LocaleUtil;
import helpers.CursorHelper;
import dao.AppDao;

import com.soltato.kemer.db.AppDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class PointSearchAction implements Function<Object, Object>, Consumer<Object> {
    public final int kind;
    public final MainModel model;
    public final Object arg;

    public PointSearchAction(MainModel model, Object arg, int kind) {

        this.kind = kind;
        this.model = model;
        this.arg = arg;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                String searchText = (String) this.arg;
                ArrayList<Attraction> found = new ArrayList<>();
                String language = CursorHelper.getLanguage();
                Context context = model.cities.context;
                AppDatabase mapsDb = AppDatabaseHolder.getDatabase(context, false);
                ArrayList words = CityStore.parseList(searchText);
                String[] terms;
                // When the query language is not one of the six listed codes, several
                // capitalisations are searched at once. Each is a quoted phrase with a prefix star
                // on its last word, and they are joined by OR.
                if (!language.equals("en") && !language.equals("de") && !language.equals("es") && !language.equals("fr") && !language.equals("pt") && !language.equals("it")) {
                    // Other languages: match several capitalisations of the query
                    int size;
                    // One word needs only 3 variants, because variant 3 only changes the words
                    // after the first and would repeat variant 1. For words "old" and "town", the
                    // four phrases are old town, Old town, OLD TOWN and Old Town.
                    if (words.size() == 1) {
                        size = 3;
                    } else {
                        size = 4;
                    }
                    String[] variants = new String[size];
                    for (int variant = 0; variant < size; variant++) {
                        String phrase = "";
                        if (variant == 0) {
                            phrase = ((String) words.get(0)).toLowerCase();
                            for (int i = 1; i < words.size(); i++) {
                                StringBuilder sb = StringUtil.builderOf(phrase, " ");
                                sb.append(((String) words.get(i)).toLowerCase());
                                phrase = sb.toString();
                            }
                        }
                        if (variant == 1) {
                            // `substring(0, 1)` throws on an empty word, so each parsed word must
                            // have at least one character.
                            phrase = ((String) words.get(0)).substring(0, 1).toUpperCase() + ((String) words.get(0)).substring(1).toLowerCase();
                            for (int i = 1; i < words.size(); i++) {
                                StringBuilder sb = StringUtil.builderOf(phrase, " ");
                                sb.append(((String) words.get(i)).toLowerCase());
                                phrase = sb.toString();
                            }
                        }
                        if (variant == 2) {
                            phrase = ((String) words.get(0)).toUpperCase();
                            for (int i = 1; i < words.size(); i++) {
                                StringBuilder sb = StringUtil.builderOf(phrase, " ");
                                sb.append(((String) words.get(i)).toUpperCase());
                                phrase = sb.toString();
                            }
                        }
                        if (variant == 3) {
                            phrase = ((String) words.get(0)).substring(0, 1).toUpperCase() + ((String) words.get(0)).substring(1).toLowerCase();
                            for (int i = 1; i < words.size(); i++) {
                                StringBuilder sb = StringUtil.builderOf(phrase, " ");
                                sb.append(((String) words.get(i)).substring(0, 1).toUpperCase());
                                sb.append(((String) words.get(i)).substring(1).toLowerCase());
                                phrase = sb.toString();
                            }
                        }
                        // Wraps each variant as "\"" + phrase + "*\"", so the four variants
                        // together give "old town*" OR "Old town*" OR "OLD TOWN*" OR "Old Town*".
                        variants[variant] = StringUtil.concat3("\"", phrase, "*\"");
                    }
                    terms = new String[]{""};
                    terms[0] = variants[0];
                    for (int i = 1; i < size; i++) {
                        terms[0] = terms[0] + " OR " + variants[i];
                    }
                } else {
                    // The six listed languages get the plain unquoted form, with each word given a
                    // trailing `*` and the words joined by spaces, as in the address search.
                    terms = new String[]{StringUtil.appendToString(new StringBuilder(), (String) words.get(0), "*")};
                    for (int i = 1; i < words.size(); i++) {
                        terms[0] = StringUtil.appendToString(StringUtil.builderOf(terms[0], " "), (String) words.get(i), "*");
                    }
                }
                AppDao dao = mapsDb.attrCatListDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ");
                builder.append("*");
                builder.append(" FROM virtual_points WHERE title MATCH ");
                // Both branches build a one-element array, so exactly one placeholder is written
                // and bound.
                int length = terms.length;
                LocaleUtil.appendPlaceholders(builder, length);
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), length);
                int bindIndex = 1;
                for (String term : terms) {
                    if (term == null) {
                        query.bindNull(bindIndex);
                    } else {
                        query.bindString(bindIndex, term);
                    }
                    bindIndex++;
                }
                // Room throws here on the main thread, so kind 0 must run on a background
                // scheduler.
                dao.db.assertNotMainThread();
                Cursor cursor = DBUtil.query(dao.db, query);
                ArrayList<VirtualPoint> points;
                try {
                    int titleIndex = CursorHelper.getColumnIndexOrThrow(cursor, "title");
                    int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
                    int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
                    int uidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "uid");
                    points = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        VirtualPoint point = new VirtualPoint();
                        point.title = cursor.getString(titleIndex);
                        // A null latitude or longitude stays null on the point rather than
                        // becoming 0.
                        if (cursor.isNull(latIndex)) {
                            point.lat = null;
                        } else {
                            point.lat = cursor.getDouble(latIndex);
                        }
                        if (cursor.isNull(lngIndex)) {
                            point.lng = null;
                        } else {
                            point.lng = cursor.getDouble(lngIndex);
                        }
                        point.uid = cursor.getInt(uidIndex);
                        points.add(point);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                Iterator<VirtualPoint> it = points.iterator();
                while (it.hasNext()) {
                    VirtualPoint virtualPoint = it.next();
                    Attraction attraction = new Attraction();
                    attraction.name = virtualPoint.title;
                    attraction.lat = virtualPoint.lat;
                    attraction.lng = virtualPoint.lng;
                    // Unlike the address search, the `uid` comes from the row, so ids stay the
                    // same across searches.
                    attraction.uid = virtualPoint.uid;
                    found.add(attraction);
                }
                // The database is closed only after the cursor has been closed and the rows
                // copied. The input `obj` is not used by kind 0.
                mapsDb.close();
                return found;
            case 1:
                return this.model.mapDownloader.isAvailable((String) this.arg);
            default:
                return MainModel.filterByName((String) this.arg, (List) obj);
        }
    }

    @Override
    public final void accept(Object obj) {
        // A `false` value leaves the download running and the file in place.
        File file = (File) this.arg;
        if (((Boolean) obj).booleanValue()) {
            model.mapDownloader.cancelDownload();
            file.delete();
        }
    }
}
