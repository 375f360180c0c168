/*
 * Routes RxJava steps for the main model by an action code fixed at construction: used as a
 * Consumer it pushes finished results into the model's fields and its view, and used as a Function
 * it does the blocking work. That work covers sorting, starting map file downloads, reading
 * download progress, reading the advertising-id limit flag, and querying the Room database. Codes
 * without their own case fall to a default branch in each method. In accept the default takes a
 * Pair of tid and list. In apply it turns an Integer tid into a Single of Pair(tid, first menu
 * mid). The database branches open the database only when mapDownloader.available is true and
 * otherwise return empty results.
 */
package app.model;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Pair;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.soltato.kemer.MyApplication;
import com.soltato.kemer.db.AppDatabase;
import com.soltato.kemer.myobjects.RegionItem;
import com.graphhopper.GHResponse;
import com.mapbox.mapboxsdk.Mapbox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.data.AppDatabaseHolder;
import app.data.MenuItem;
import app.data.WikiCategory;
import app.service.MapDownloader;
import app.ui.MarkerListView;
import app.util.FileUtil;
import app.util.LocaleUtil;
import dao.AppDao;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class MainModelDispatcher implements Consumer<Object>, Function<Object, Object> {
    /**
     * Selects the branch in both accept and apply, so one instance handles only the codes listed
     * in whichever method it is used as.
     */
    public final int action;
    public final MainModel model;

    @Override
    public final void accept(Object object) {
        switch (action) {
            case 0: {
                List list = (List)object;
                // The list view may not exist yet; in that case the new list is dropped rather
                // than kept for later.
                MarkerListView listView = model.view.getMarkerListView();
                if (listView == null) break;
                listView.items = list;
                // Clears the filtered lists on both the view and its adapter, because each holds
                // its own references; a stale filter would otherwise hide part of the new list.
                listView.filteredItems = null;
                listView.adapter.filteredItems = null;
                listView.adapter.items = list;
                // Notifies only after items are swapped, so the redraw reads the new list.
                listView.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                GHResponse response = (GHResponse)object;
                model.view.showRoute(response);
                break;
            }
            case 2: {
                RegionItem regionItem = (RegionItem)object;
                model.view.showRegion(regionItem);
                break;
            }
            case 3: {
                List list = (List)object;
                model.view.showPoints(list);
                break;
            }
            case 6: {
                // Leaves the progress indicator up while any map download is still running.
                if (model.mapDownloader.isDownloading()) break;
                model.view.hideProgress();
                break;
            }
            case 13: {
                ArrayList attractions = (ArrayList)object;
                // routeList and the view receive the same list instance.
                model.routeList = attractions;
                model.view.showAttractions(attractions);
                break;
            }
            case 15: {
                model.attractions = (List)object;
                // attractionsCopy is a separate ArrayList with the same elements, so adding to,
                // removing from or reordering one list leaves the other unchanged.
                model.attractionsCopy = new ArrayList(model.attractions);
                break;
            }
            default: {
                // Any other action expects a Pair whose first value is an Integer tid and whose
                // second is a List; the tid picks which pointsTid field receives the list, and a
                // tid without a case leaves every field unchanged.
                Pair pair = (Pair)object;
                switch ((Integer)pair.first) {
                    case 20: {
                        model.pointsTid20 = (List)pair.second;
                        break;
                    }

                    case 19: {
                       model.pointsTid19 = (List)pair.second;
                        break;
                    }
                    case 18: {
                       model.pointsTid18 = (List)pair.second;
                        break;
                    }
                    case 103: {
                       model.pointsTid103 = (List)pair.second;
                        break;
                    }

                    case 105: {
                       model.pointsTid105 = (List)pair.second;
                        break;
                    }
                    case 51: {
                       model.pointsTid51 = (List)pair.second;
                        break;
                    }
                    case 8: {
                       model.pointsTid8 = (List)pair.second;
                    }
                }
            }
        }
    }

    @Override
    public final Object apply(Object object) {
        switch (action) {
            case 4: {
                List list = (List)object;
                // Sorts in place and returns the same list object.
                Collections.sort(list, new EntryNameComparator());
                return list;
            }
            case 5: {
                MapDownloader mapDownloader = model.mapDownloader;
                // The remote path is "map/" plus the file name, and the local copy uses the same
                // name in the internal files directory.
                String path = "map/" + FileUtil.getBaseMapName();
                mapDownloader.download(new File(mapDownloader.context.getFilesDir(), FileUtil.getBaseMapName()), path);
                return true;
            }
            case 7: {
                MapDownloader mapDownloader = model.mapDownloader;
                String path = "map/" + FileUtil.getRoutingDataName();
                mapDownloader.download(new File(mapDownloader.context.getFilesDir(), FileUtil.getRoutingDataName()), path);
                return true;
            }
            case 8: {
                model.view.refreshMenu();
                // Returns false to mark that no download was started here.
                return false;
            }
            case 9: {
                MapDownloader mapDownloader = model.mapDownloader;
                String path = "map/" + FileUtil.getMenuDataName();
                // Unlike the base map and routing data, the menu data goes to the app-specific
                // external files directory.
                mapDownloader.download(new File(mapDownloader.context.getExternalFilesDir(null), FileUtil.getMenuDataName()), path);
                return true;
            }
            case 10: {
                AdvertisingIdClient.Info info = null;
                try {
                    // This call blocks and must run off the main thread.
                    info = AdvertisingIdClient.getAdvertisingIdInfo(Mapbox.getApplicationContext());
                }
                catch (GooglePlayServicesNotAvailableException | IOException e) {
                    e.printStackTrace();
                }
                // Returns false when the info could not be obtained, so a failed lookup counts as
                // tracking not limited.
                if (info != null) return info.isLimitAdTrackingEnabled();
                return false;
            }
            case 11: {
                // Download progress in percent; 100 when there is no running download to track
                // Returns null rather than a percentage while a download is being started.
                if (model.downloadStarted) return null;
                DownloadManager.Query query = new DownloadManager.Query();
                // A stored id of 0 means no download id was ever saved.
                long downloadId = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance).getLong("download_id", 0);
                if (downloadId == 0) return 100;
                query.setFilterById(downloadId);
                Cursor cursor = ((DownloadManager)model.context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
                // A null cursor is treated like a missing download and reports 100.
                if (cursor == null) return 100;
                try {
                    // An id the download manager no longer holds gives no row.
                    if (!cursor.moveToFirst()) return 100;
                    // A finished download reports 100 without reading sizes.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) return 100;
                    int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (totalSize == 0) return 100;
                    // The multiply is done in long so large sizes cannot overflow: for example,
                    // 2,500,000 bytes of 10,000,000 gives 250,000,000 / 10,000,000 = 25.
                    return (int)(bytesSoFar * 100L / totalSize);
                } finally {
                    cursor.close();
                }
            }
            case 12: {
                HashSet set;
                // Needs the database and at least one category id; otherwise an empty set is
                // returned without querying.
                if (model.mapDownloader.available && model.wikiCategoryIds.size() > 0) {
                    AppDatabase appDatabase = AppDatabaseHolder.getDatabase(model.context, false);
                    AppDao dao = appDatabase.poiVirtualDao();
                    HashSet ids = model.wikiCategoryIds;
                    Integer[] catIds = (Integer[])ids.toArray(new Integer[ids.size()]);
                    StringBuilder builder = new StringBuilder();
                    builder.append("SELECT ");
                    builder.append("*");
                    builder.append(" FROM wiki_category WHERE catid IN(");
                    int length = catIds.length;
                    // The placeholder count is the same length passed to acquire, and the loop
                    // below binds exactly that many arguments.
                    LocaleUtil.appendPlaceholders(builder, length);
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), length);
                    // SQLite bind indexes start at 1.
                    int argIndex = 1;
                    for (Integer catId : catIds) {
                        if (catId == null) {
                            query.bindNull(argIndex);
                        } else {
                            query.bindLong(argIndex, catId.intValue());
                        }
                        argIndex++;
                    }
                    // Room throws here if called on the main thread, so this branch must run on a
                    // background scheduler.
                    dao.db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(dao.db, query);
                    ArrayList list;
                    try {
                        int idIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "id");
                        int uidIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "uid");
                        int langIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "lang");
                        int catIdIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "catid");
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            WikiCategory category = new WikiCategory();
                            cursor.getInt(idIndex);
                            // Only uid is stored on each WikiCategory; the other columns are read
                            // but not kept.
                            category.uid = cursor.getInt(uidIndex);
                            cursor.getString(langIndex);
                            cursor.getInt(catIdIndex);
                            list.add(category);
                        }
                    } finally {
                        cursor.close();
                        // Releasing returns the query object to Room's pool; it is done in finally
                        // so a failed read still releases it.
                        query.release();
                    }
                    appDatabase.close();
                    ArrayList uids = new ArrayList<>();
                    for (WikiCategory category : (ArrayList<WikiCategory>)list) {
                        uids.add(Integer.valueOf(category.uid));
                    }
                    // The set drops repeated uids, so two categories that share uid 7 give one
                    // entry.
                    set = new HashSet<>(uids);
                } else {
                    set = new HashSet<>();
                }
                return set;
            }
            case 14: {
                // Passes the input string straight to the model's search and returns its result.
                return model.searchAttractions((String)object);
            }
        }
        // Any other action treats its input as an Integer tid and looks up the menu rows for it.
        Integer tid = (Integer)object;
        Pair pair;
        if (model.mapDownloader.available) {
            AppDatabase appDatabase = AppDatabaseHolder.getDatabase(model.context, false);
            AppDao dao = appDatabase.addressDao();
            // One bind argument, the tid, matching the single placeholder.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM list_menu WHERE tid=?", 1);
            query.bindLong(1, tid);
            dao.db.assertNotMainThread();
            Cursor cursor = DBUtil.query(dao.db, query);
            ArrayList list;
            try {
                int idIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "id");
                int midIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mid");
                int mruIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mru");
                int menIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "men");
                int mdeIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mde");
                int mfrIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mfr");
                int mitIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mit");
                int mptIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mpt");
                int mesIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mes");
                int mjaIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mja");
                int mkoIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mko");
                int mzhIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "mzh");
                int primMidIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "primmid");
                int tidIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "tid");
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    MenuItem menuItem = new MenuItem();
                    cursor.getInt(idIndex);
                    // Only the mid and the per-language name columns are stored; the remaining
                    // columns are read but not kept.
                    menuItem.mid = cursor.getString(midIndex);
                    menuItem.mru = cursor.getString(mruIndex);
                    menuItem.men = cursor.getString(menIndex);
                    menuItem.mde = cursor.getString(mdeIndex);
                    menuItem.mfr = cursor.getString(mfrIndex);
                    menuItem.mit = cursor.getString(mitIndex);
                    menuItem.mpt = cursor.getString(mptIndex);
                    menuItem.mes = cursor.getString(mesIndex);
                    cursor.getString(mjaIndex);
                    cursor.getString(mkoIndex);
                    cursor.getString(mzhIndex);
                    if (!cursor.isNull(primMidIndex)) {
                        cursor.getInt(primMidIndex);
                    }
                    if (!cursor.isNull(tidIndex)) {
                        cursor.getInt(tidIndex);
                    }
                    list.add(menuItem);
                }
            } finally {
                cursor.close();
                query.release();
            }
            appDatabase.close();
            // Only the first row's mid is used: tid 20 with rows gives Pair(20, first mid), and
            // tid 20 with no rows gives Pair(20, ""). MapLoadDispatcher's default apply skips its
            // query for that empty mid.
            pair = list.size() > 0 ? new Pair<>(tid, ((MenuItem)list.get(0)).mid) : new Pair<>(tid, "");
        } else {
            pair = new Pair<>(tid, "");
        }
        // Returns an already-completed Single holding the pair.
        return Single.just(pair);
    }

    public MainModelDispatcher(MainModel mainModel, int action) {
        this.action = action;
        this.model = mainModel;
    }
}
