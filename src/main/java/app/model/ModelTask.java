/*
 * Background steps for the main model, packed into one class that acts as both an Rx Function and
 * an Rx Consumer, with kind choosing the step. As a function it reads menu rows from the Room
 * database, orders language items, computes a GraphHopper route and finds the region under a map
 * point. Other function kinds trigger data loading or a map download, notify the view, or pick
 * top-rated attractions. As a consumer it shows loaded attractions or, for kind 8, sets progress
 * to 100. Steps read and write shared MainModel fields such as attractions, topRated, bounds and
 * regionItems. The database steps must run off the main thread, which assertNotMainThread checks.
 */
package app.model;

import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.kemer.db.AppDatabase;
import com.soltato.kemer.myobjects.RegionItem;
import com.soltato.kemer.myobjects.Route;
import com.graphhopper.GHRequest;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import helpers.CursorHelper;
import app.util.FileUtil;
import dao.AppDao;
import app.data.AppDatabaseHolder;
import app.data.Attraction;
import app.data.LanguageItem;
import app.data.MenuItem;
import app.service.MapDownloader;
import utils.Preferences;
import app.service.RouteService;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ModelTask implements Function<Object, Object>, Consumer<Object> {
    /**
     * Shared model whose view, database access, route endpoints and region state the steps read or
     * write.
     */
    public final MainModel model;
    /**
     * Selects the step; accept and apply each switch on their own set of kinds.
     */
    public final int kind;

    public ModelTask(MainModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    /**
     * As a consumer, kind 8 receives a failure, and every other kind receives a loaded list of
     * attractions.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 8:
                // The error is not shown; the only visible effect of a failure is progress 100.
                model.view.setProgress(100);
                break;
            default:
                List<Attraction> loaded = (List<Attraction>) o;
                // An empty result keeps the previously loaded attractions, but showAttractions is
                // still called in both cases.
                if (loaded.size() != 0)
                    model.attractions = loaded;
                model.view.showAttractions();
                break;
        }
    }

    /**
     * Runs the step chosen by kind on input o and returns its result. Kinds 3 and 11 can reach the
     * final return of items, which is null when the map database is not available.
     */
    @Override
    public Object apply(Object o) {
        // Stays null unless a menu query ran, so an unavailable database gives a null result for
        // kinds 3 and 11.
        ArrayList<MenuItem> items = null;
        switch (kind) {
            case 11:
                // Kind 11 returns the mid of the first list_menu row whose tid is '4'. It returns
                // null when there is no such row or no downloaded database.
                if (model.mapDownloader.available) {
                    AppDatabase database = AppDatabaseHolder.getDatabase(model.context, false);
                    AppDao dao = database.addressDao();
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid='4'", 0);
                    // Room throws here when called on the main thread, so this function must be
                    // applied on a background scheduler.
                    dao.db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(dao.db, query);
                    try {
                        int idIndex = CursorHelper.getColumnIndexOrThrow(cursor, "id");
                        int midIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mid");
                        int mruIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mru");
                        int menIndex = CursorHelper.getColumnIndexOrThrow(cursor, "men");
                        int mdeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mde");
                        int mfrIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mfr");
                        int mitIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mit");
                        int mptIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mpt");
                        int mesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mes");
                        int mjaIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mja");
                        int mkoIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mko");
                        int mzhIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mzh");
                        int primmidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "primmid");
                        int tidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "tid");
                        items = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            MenuItem item = new MenuItem();
                            cursor.getInt(idIndex);
                            item.mid = cursor.getString(midIndex);
                            item.mru = cursor.getString(mruIndex);
                            item.men = cursor.getString(menIndex);
                            item.mde = cursor.getString(mdeIndex);
                            item.mfr = cursor.getString(mfrIndex);
                            item.mit = cursor.getString(mitIndex);
                            item.mpt = cursor.getString(mptIndex);
                            item.mes = cursor.getString(mesIndex);
                            cursor.getString(mjaIndex);
                            cursor.getString(mkoIndex);
                            cursor.getString(mzhIndex);
                            if (!cursor.isNull(primmidIndex))
                                cursor.getInt(primmidIndex);
                            if (!cursor.isNull(tidIndex))
                                cursor.getInt(tidIndex);
                            items.add(item);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    database.close();
                    // Example: rows with mid A then B give A. No rows set items to null and break,
                    // so the final return yields null.
                    if (items.size() > 0)
                        return items.get(0).mid;
                }
                items = null;
                break;
            case 10:
                // Kind 10 reorders language items so that the current app language comes first.
                List<LanguageItem> languages = (List<LanguageItem>) o;
                // items grouped by language code, unknown codes go to "zz"
                Map<String, ArrayList<LanguageItem>> groups = new HashMap<>();
                ArrayList<LanguageItem> ru = new ArrayList<>();
                ArrayList<LanguageItem> en = new ArrayList<>();
                ArrayList<LanguageItem> fr = new ArrayList<>();
                ArrayList<LanguageItem> es = new ArrayList<>();
                ArrayList<LanguageItem> de = new ArrayList<>();
                ArrayList<LanguageItem> it = new ArrayList<>();
                ArrayList<LanguageItem> pt = new ArrayList<>();
                ArrayList<LanguageItem> unknown = new ArrayList<>();
                groups.put("ru", ru);
                groups.put("en", en);
                groups.put("fr", fr);
                groups.put("es", es);
                groups.put("de", de);
                groups.put("it", it);
                groups.put("pt", pt);
                groups.put("zz", unknown);
                // Matching is exact and case-sensitive, so "EN" lands in the zz group. An item
                // whose lang is null throws NullPointerException here.
                for (LanguageItem item : languages) {
                    if (item.lang.equals("ru"))
                        ru.add(item);
                    else if (item.lang.equals("en"))
                        en.add(item);
                    else if (item.lang.equals("it"))
                        it.add(item);
                    else if (item.lang.equals("de"))
                        de.add(item);
                    else if (item.lang.equals("fr"))
                        fr.add(item);
                    else if (item.lang.equals("es"))
                        es.add(item);
                    else if (item.lang.equals("pt"))
                        pt.add(item);
                    else
                        unknown.add(item);
                }
                // The current language must be one of the eight group keys; otherwise groups.get
                // returns null and the copy constructor throws.
                String lang = CursorHelper.getLanguage();
                ArrayList<LanguageItem> ordered = new ArrayList<>(groups.get(lang));
                // The resulting order is the current language first, then English when it is not
                // the current one, then each other group once, then "zz".
                if (! lang.equals("en")) ordered.addAll(groups.get("en"));
                // HashMap iteration order is unspecified, so the order of the middle groups can
                // differ from the insertion order above. Example: with language de and items en1,
                // de1, xx1, the result starts de1, en1 and ends with xx1.
                for (String key: groups.keySet()) {
                    if (! key.equals(lang) && ! key.equals("en") && ! key.equals("zz")) ordered.addAll(groups.get(key));
                }
                ordered.addAll(unknown);
                return ordered;
            case 0:
                // Kind 0 routes between the model's stored start and end points using
                // GraphHopper's bidirectional A* algorithm. It returns the route response, or null
                // when routing throws a RuntimeException.
                RouteService routeService = model.routeService;
                Route from = model.routePair.start;
                Route to = model.routePair.end;
                // A true preference gives "foot", false gives "car".
                String vehicle = Preferences.getBoolean("is_route_foot") ? "foot" : "car";
                try {
                    GHRequest request = new GHRequest(from.lat, from.lng, to.lat, to.lng)
                            .setVehicle(vehicle).setAlgorithm("astarbi");
                    // The instructions hint asks GraphHopper to include turn-by-turn instructions
                    // in the response.
                    request.getHints().put("instructions", "true");
                    return routeService.graphHopper.route(request);
                } catch (RuntimeException e) {
                    Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
                }
                // Reached only when routing threw, so callers must handle a null result.
                return null;
            case 1:
                // Kind 1 maps a LatLng to the region whose box contains it. A missing bounds,
                // region list or point gives an empty RegionItem.
                LatLng point = (LatLng) o;
                if (model.bounds != null && model.regionItems != null && point != null) {
                    double lat = point.getLatitude();
                    double lng = point.getLongitude();
                    ArrayList<RegionItem> matches = new ArrayList<>();
                    for (RegionItem region: model.regionItems) {
                        // points inside the current bounds match no region
                        if (model.bounds.getNorthEast().getLongitude() > lng && lng > model.bounds.getSouthWest().getLongitude()
                                && lat > model.bounds.getSouthWest().getLatitude() &&
                                lat < model.bounds.getNorthEast().getLatitude()) {
                            continue;
                        }
                        // c1 and c3 bound the longitude and c2 and c4 bound the latitude, all
                        // strictly, so a point exactly on an edge does not match. Example: c1=30,
                        // c3=31, c2=36, c4=37 contains latitude 36.5, longitude 30.5, but not
                        // latitude 36.0.
                        if (region.c2 < lat && lat < region.c4 && lng > region.c1 && lng < region.c3)
                            matches.add(region);
                    }
                    // With several matches, RegionItemComparator sorts them by s_mb.a ascending
                    // and the smallest wins. With no match, an empty RegionItem is returned.
                    if (matches.size() > 1)
                        Collections.sort(matches, new RegionItemComparator());
                    else if (matches.size() != 1)
                        return new RegionItem();
                    return matches.get(0);
                }
                return new RegionItem();
            case 2:
                // Kind 2 runs the model's load synchronously on whatever thread applies this
                // function, then returns TRUE.
                model.loadData(false);
                return Boolean.TRUE;
            case 3:
                // Kind 3 reads every list_menu row into MenuItem objects, keeping mid and seven
                // language columns, and returns the list through the final return. Without a
                // downloaded database it returns null.
                if (model.mapDownloader.available) {
                    AppDatabase database = AppDatabaseHolder.getDatabase(model.context, false);
                    AppDao dao = database.addressDao();
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu", 0);
                    dao.db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(dao.db, query);
                    try {
                        int idIndex = CursorHelper.getColumnIndexOrThrow(cursor, "id");
                        int midIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mid");
                        int mruIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mru");
                        int menIndex = CursorHelper.getColumnIndexOrThrow(cursor, "men");
                        int mdeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mde");
                        int mfrIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mfr");
                        int mitIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mit");
                        int mptIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mpt");
                        int mesIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mes");
                        int mjaIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mja");
                        int mkoIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mko");
                        int mzhIndex = CursorHelper.getColumnIndexOrThrow(cursor, "mzh");
                        int primmidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "primmid");
                        int tidIndex = CursorHelper.getColumnIndexOrThrow(cursor, "tid");
                        items = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            MenuItem item = new MenuItem();
                            cursor.getInt(idIndex);
                            item.mid = cursor.getString(midIndex);
                            item.mru = cursor.getString(mruIndex);
                            item.men = cursor.getString(menIndex);
                            item.mde = cursor.getString(mdeIndex);
                            item.mfr = cursor.getString(mfrIndex);
                            item.mit = cursor.getString(mitIndex);
                            item.mpt = cursor.getString(mptIndex);
                            item.mes = cursor.getString(mesIndex);
                            cursor.getString(mjaIndex);
                            cursor.getString(mkoIndex);
                            cursor.getString(mzhIndex);
                            if (!cursor.isNull(primmidIndex))
                                cursor.getInt(primmidIndex);
                            if (!cursor.isNull(tidIndex))
                                cursor.getInt(tidIndex);
                            items.add(item);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    database.close();
                }
                break;
            case 4:
                // Kinds 4, 5 and 7 notify the view and return FALSE. The view callbacks run on
                // whichever thread applies this function.
                model.view.onLoaded();
                return Boolean.FALSE;
            case 5:
                model.view.onUpdated();
                return Boolean.FALSE;
            case 6:
                MapDownloader downloader = model.mapDownloader;
                // Kind 6 downloads the map for the current language into the file named by
                // FileUtil.databaseName inside the configured database folder.
                String path = "map/" + FileUtil.mapName(CursorHelper.getLanguage()) + ".sqlite";
                // If the db_folder preference is absent, the null parent makes File resolve the
                // name alone, relative to the working directory.
                File file = new File(Preferences.getString("db_folder", null), FileUtil.databaseName());
                downloader.download(file, path);
                return Boolean.TRUE;
            case 7:
                model.view.onDownloaded();
                return Boolean.FALSE;
            default:
                // Other kinds copy each attraction rated above 1, mark each copy with tid -25, and
                // store up to 20 of the highest-rated copies in model.topRated. The input list
                // itself is returned unchanged.
                List<Attraction> list = (List<Attraction>) o;
                ArrayList<Attraction> rated = new ArrayList<>();
                List<Attraction> topRated = rated;
                for (Attraction a: list) {
                    Integer rating = a.rating;
                    if (rating != null && rating > 1) {
                        Attraction copy = a.clone();
                        // A null clone is skipped, so topRated can hold fewer entries than there
                        // are qualifying attractions.
                        if (copy != null) {
                            copy.tid = -25;
                            rated.add(copy);
                        }
                    }
                }
                // Reversing RatingComparator puts higher ratings first. Example: ratings 3, 5, 2
                // sort to 5, 3, 2; null ratings never reach this list.
                Collections.sort(topRated, Collections.reverseOrder(new RatingComparator()));
                // More than 20 entries are cut to the first 20 through a subList view of rated.
                if (rated.size() > 20)
                    topRated = rated.subList(0, 20);
                model.topRated = topRated;
                return list;
        }
        return items;
    }
}
