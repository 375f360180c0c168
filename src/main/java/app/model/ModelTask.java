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

/**
 * One task type serves several MainModel steps. kind picks the branch in both accept and apply, so
 * the same kind value means different work in each.
 */
public final class ModelTask implements Function<Object, Object>, Consumer<Object> {
    public final MainModel model;
    public final int kind;

    public ModelTask(MainModel mm, int kind) {
        this.kind = kind;
        model = mm;
    }

    /**
     * As a consumer, kind 8 handles a failure and any other kind receives a loaded attraction
     * list.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 8:
                MainModel mm = model;
                Throwable ll = (Throwable) o;
                // The error message is read but never shown; the only visible effect of a failure
                // is progress 100.
                ll.getLocalizedMessage();
                mm.view.setProgress(100);
                break;
            default:
                MainModel m2 = model;
                List<Attraction> al = (List<Attraction>) o;
                // An empty result keeps the previously held list, so the view is refreshed with
                // the old attractions rather than cleared.
                if (al.size() != 0)
                    m2.attractions = al;
                m2.attractions.size();
                m2.view.showAttractions();
                break;
        }
    }

    /**
     * As a mapper, each kind returns its own type: kind 11 a menu id or null, kind 10 an ordered
     * language list, kind 0 a route response or null, kind 1 a region, kinds 2 and 4 to 7 a
     * Boolean, kind 3 a menu list or null, and any other kind the input attraction list.
     */
    @Override
    public Object apply(Object o) {
        ArrayList<MenuItem> l = null;
        switch (kind) {
            case 11:
                MainModel mm11 = model;
                // While the downloader is not ready, no query runs and the result is null.
                if (mm11.mapDownloader.available) {
                    AppDatabase mdb = AppDatabaseHolder.getDatabase(mm11.context, false);
                    AppDao dao = mdb.addressDao();
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid='4'", 0);
                    dao.db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(dao.db, query);
                    try {
                        // Every column is resolved before the first row, so a table missing any of
                        // them fails before any item is built.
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
                        l = new ArrayList<>(cursor.getCount());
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
                            l.add(item);
                        }
                    } finally {
                        // The cursor is closed and the query released even when a column lookup
                        // throws.
                        cursor.close();
                        query.release();
                    }
                    mdb.close();
                    l.size();
                    // Only the mid of the first row with tid '4' is returned; an empty result also
                    // yields null.
                    if (l.size() > 0)
                        return l.get(0).mid;
                }
                l = null;
                break;
            case 10:
                List<LanguageItem> map = (List<LanguageItem>) o;
                // items grouped by language code, unknown codes go to "zz"
                Map<String, ArrayList<LanguageItem>> l10 = new HashMap<>();
                ArrayList<LanguageItem> l1 = new ArrayList<>();
                ArrayList<LanguageItem> l2 = new ArrayList<>();
                ArrayList<LanguageItem> l3 = new ArrayList<>();
                ArrayList<LanguageItem> l4 = new ArrayList<>();
                ArrayList<LanguageItem> l5 = new ArrayList<>();
                ArrayList<LanguageItem> l6 = new ArrayList<>();
                ArrayList<LanguageItem> l7 = new ArrayList<>();
                ArrayList<LanguageItem> l8 = new ArrayList<>();
                l10.put("ru", l1);
                l10.put("en", l2);
                l10.put("fr", l3);
                l10.put("es", l4);
                l10.put("de", l5);
                l10.put("it", l6);
                l10.put("pt", l7);
                l10.put("zz", l8);
                // Each item needs a non-null lang, because equals is called on it.
                for (LanguageItem li : map) {
                    if (li.lang.equals("ru"))
                        l1.add(li);
                    else if (li.lang.equals("en"))
                        l2.add(li);
                    else if (li.lang.equals("it"))
                        l6.add(li);
                    else if (li.lang.equals("de"))
                        l5.add(li);
                    else if (li.lang.equals("fr"))
                        l3.add(li);
                    else if (li.lang.equals("es"))
                        l4.add(li);
                    else if (li.lang.equals("pt"))
                        l7.add(li);
                    else
                        l8.add(li);
                }
                // getLanguage must return one of the eight keys. Any other value makes get return
                // null, and the ArrayList constructor then throws NullPointerException.
                String lang = CursorHelper.getLanguage();
                ArrayList<LanguageItem> fullMap = new ArrayList<>(l10.get(lang));
                // The resulting order is the current language first, then English when it is not
                // the current one, then each other group once, then "zz".
                if (! lang.equals("en")) fullMap.addAll(l10.get("en"));
                // HashMap iteration order is not specified, so the order of the remaining groups
                // is not fixed.
                for (String k: l10.keySet()) {
                    if (! k.equals(lang) && ! k.equals("en") && ! k.equals("zz")) fullMap.addAll(l10.get(k));
                }
                fullMap.addAll(l8);
                return fullMap;
            case 0:
                MainModel m0 = model;
                RouteService rs = m0.routeService;
                Route from = m0.routePair.start;
                Route to = m0.routePair.end;
                // A true preference maps to 2 and gives "foot"; false maps to 1 and gives "car".
                String vehicle = (Preferences.getBoolean("is_route_foot") ? 2 : 1) == 1 ? "car" : "foot";
                try {
                    // "astarbi" selects GraphHopper's bidirectional A* search, and the
                    // instructions hint asks for turn instructions in the response.
                    GHRequest request = new GHRequest(from.lat, from.lng, to.lat, to.lng)
                            .setVehicle(vehicle).setAlgorithm("astarbi");
                    request.getHints().put("instructions", "true");
                    return rs.graphHopper.route(request);
                } catch (RuntimeException e) {
                    Log.e("GraphUtil", "Error: " + e.getLocalizedMessage());
                }
                return null;
            case 1:
                MainModel m1 = model;
                LatLng ll = (LatLng) o;
                // Without bounds, regions or a point, the result is an empty RegionItem, never
                // null.
                if (m1.bounds != null && m1.regionItems != null && ll != null) {
                    double lat = ((LatLng)o).getLatitude();
                    double lng = ((LatLng)o).getLongitude();
                    ArrayList<RegionItem> rl = new ArrayList<>();
                    for (RegionItem r: m1.regionItems) {
                        // points inside the current bounds match no region
                        if (m1.bounds.getNorthEast().getLongitude() > lng && lng > m1.bounds.getSouthWest().getLongitude()
                                && lat > m1.bounds.getSouthWest().getLatitude() &&
                                lat < m1.bounds.getNorthEast().getLatitude()) {
                            continue;
                        }
                        // Region edges are exclusive: c1 and c3 bound the longitude, c2 and c4 the
                        // latitude. A point exactly on an edge is left out.
                        if (r.c2 < lat && lat < r.c4 && lng > r.c1 && lng < r.c3)
                            rl.add(r);
                    }
                    // With several matches, the one with the smallest s_mb.a comes first and is
                    // returned. With no match, an empty RegionItem is returned.
                    if (rl.size() > 1)
                        Collections.sort(rl, new RegionItemComparator());
                    else if (rl.size() != 1)
                        return new RegionItem();
                    return rl.get(0);
                }
                return new RegionItem();
            case 2:
                MainModel ml = model;
                ml.loadData(false);
                return Boolean.TRUE;
            case 3:
                MainModel m3 = model;
                if (m3.mapDownloader.available) {
                    AppDatabase mdb = AppDatabaseHolder.getDatabase(m3.context, false);
                    AppDao dao = mdb.addressDao();
                    // This uses the same row mapping as kind 11 but reads the whole table. The
                    // list is returned even when empty, and the result stays null while the
                    // downloader is not ready.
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
                        l = new ArrayList<>(cursor.getCount());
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
                            l.add(item);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    mdb.close();
                }
                break;
            case 4:
                MainModel m4 = model;
                m4.view.onLoaded();
                return Boolean.FALSE;
            case 5:
                MainModel m5 = model;
                m5.view.onUpdated();
                return Boolean.FALSE;
            case 6:
                MainModel am = model;
                MapDownloader md = am.mapDownloader;
                // The map path follows the current locale; for example, a map name "x" gives
                // "map/x.sqlite".
                String ofpath = "map/" + FileUtil.mapName(CursorHelper.getLanguage()) + ".sqlite";
                // With no "db_folder" value the parent is null, and the file resolves to the
                // database name alone.
                File mmbdd = new File(Preferences.getString("db_folder", null), FileUtil.databaseName());
                mmbdd.getAbsolutePath();
                md.download(mmbdd, ofpath);
                return Boolean.TRUE;
            case 7:
                MainModel m7 = model;
                m7.view.onDownloaded();
                return Boolean.FALSE;
            default:
                MainModel m8 = model;
                List<Attraction> list = (List<Attraction>) o;
                // Any other kind builds topRated as a side effect and passes the input list
                // through as the result.
                ArrayList<Attraction> top20 = new ArrayList<>();
                List<Attraction> topRate = top20;
                for (Attraction a: list) {
                    Integer rate = a.rating;
                    // Only ratings above 1 qualify; a null rating or a null clone is skipped.
                    if (rate != null && rate > 1) {
                        Attraction ta = a.clone();
                        if (ta != null) {
                            // tid -25 is set on the clone, not on the element of list.
                            ta.tid = -25;
                            top20.add(ta);
                        }
                    }
                }
                // The reversed RatingComparator puts the highest rating first.
                Collections.sort(topRate, Collections.reverseOrder(new RatingComparator()));
                // More than 20 entries are cut to the first 20 through a subList view of top20.
                if (top20.size() > 20)
                    topRate = top20.subList(0, 20);
                m8.topRated = topRate;
                topRate.size();
                return list;
        }
        return l;
    }
}
