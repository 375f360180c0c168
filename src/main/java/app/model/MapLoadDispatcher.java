/*
 * Handles the second half of the main model's action-coded RxJava steps. As a Consumer it reports
 * outcomes to the view and preferences, and as a Function it loads the routing graph, starts tile
 * and POI downloads, filters attractions by uid, and reads wiki category names. Its default apply
 * takes the Pair(tid, mid) built by MainModelDispatcher's default apply and loads that mid's
 * attractions. The result is a Pair(tid, list), the shape that MainModelDispatcher's default
 * accept stores in the matching pointsTid field.
 */
package app.model;

import android.database.Cursor;
import android.util.Log;
import android.util.Pair;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.soltato.kemer.db.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.graphhopper.GraphHopper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.data.Attraction;
import app.data.AppDatabaseHolder;
import app.data.LanguageItem;
import app.measurement.MeasurementClient;
import app.measurement.MeasurementEnabledTask;
import app.service.MapDownloader;
import app.service.RouteService;
import app.util.FileUtil;
import dao.AppDao;
import utils.Preferences;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class MapLoadDispatcher implements Function<Object, Object>, Consumer<Object> {
    public final int action;
    public final MainModel model;

    @Override
    public final void accept(Object object) {
        switch (action) {
            case 3: {
                // Ignores its input and always shows the same fixed message.
                model.view.showMessage("Removing completed with error");
                break;
            }
            case 4: {
                model.filteredAttractions = (List)object;
                break;
            }

            case 6: {
                model.view.hideProgress();
                break;
            }

            case 2: {
                model.view.onDataRefreshed();
                break;
            }
            case 1: {

                // The error is logged, and the view gets a null route so it can clear or reset its
                // route display.
                Throwable throwable = (Throwable)object;
                Log.e("MainModel", "Route build error", throwable);
                model.view.showRoute(null);
                break;
            }
            case 10: {
                Boolean limitAdTracking = (Boolean)object;
                // Stores the inverse of the limit flag, so limit true is saved as
                // "is_ad_tracking_enabled" false.
                Preferences.putBoolean("is_ad_tracking_enabled", !limitAdTracking);
                if (!limitAdTracking) break;
                MeasurementClient analytics = FirebaseAnalytics.getInstance(model.context).client;
                // Only when tracking is limited does the analytics client get a
                // MeasurementEnabledTask built with false.
                analytics.execute(new MeasurementEnabledTask(analytics, false));
                break;
            }
            default: {
                // Any other action treats its input as an Integer tid and hands it to the view.
                Integer tid = (Integer)object;
                model.view.showTid(tid);
                break;
            }
        }
    }

    @Override
    public final Object apply(Object object) {
        switch (action) {
            case 5: {
                MapDownloader mapDownloader = model.mapDownloader;
                String path = "map/" + FileUtil.getTilesName();
                mapDownloader.download(new File(mapDownloader.context.getExternalFilesDir(null), FileUtil.getTilesName()), path);
                return true;
            }
            case 9: {
                model.view.onPoiDataDownloadFinished();
                return false;
            }
            case 8: {
                MapDownloader mapDownloader = model.mapDownloader;
                String path = "map/" + FileUtil.getPoiDataName();
                mapDownloader.download(new File(mapDownloader.context.getExternalFilesDir(null), FileUtil.getPoiDataName()), path);
                return true;
            }
            case 0: {
                RouteService routeService = model.routeService;
                GraphHopper graphHopper = new GraphHopper();
                routeService.graphHopper = graphHopper;
                // forMobile() returns a GraphHopper that replaces the instance set just before, so
                // the field ends up holding the object that is configured and loaded below.
                graphHopper = graphHopper.forMobile();
                routeService.graphHopper = graphHopper;
                // CH is switched off before load(), so the loaded graph is used without
                // contraction hierarchies.
                graphHopper.setCHEnabled(false);
                // The graph folder name is "offlineMap" + language + "-gh" in the internal files
                // directory, for example "offlineMapen-gh" if the language were "en".
                File file = new File(routeService.context.getFilesDir(), "offlineMap" + helpers.CursorHelper.getLanguage() + "-gh");
                String absolutePath = file.getAbsolutePath();
                routeService.graphHopper.load(absolutePath);
                return true;
            }
            case 7: {
                model.view.onMapDownloadFinished();
                return false;
            }
            case 12: {
                HashSet uids = (HashSet)object;
                ArrayList found = new ArrayList();
                for (Attraction attraction : model.attractions) {
                    // Keeps the order of model.attractions and drops every attraction whose uid is
                    // not in the set.
                    if (!uids.contains(attraction.uid)) continue;
                    found.add(attraction);
                }
                return found;
            }
            case 13: {
                // Stays null, not an empty list, when the database is unavailable.
                ArrayList list = null;
                if (model.mapDownloader.available) {
                    AppDatabase appDatabase = AppDatabaseHolder.getDatabase(model.context, false);
                    AppDao dao = appDatabase.poiDao();
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM wiki_category_name", 0);
                    dao.db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(dao.db, query);
                    try {
                        int idIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "id");
                        int langIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "lang");
                        int catIdIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "catid");
                        int titleIndex = helpers.CursorHelper.getColumnIndexOrThrow(cursor, "title");
                        list = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            LanguageItem languageItem = new LanguageItem();
                            languageItem.id = cursor.getInt(idIndex);
                            languageItem.lang = cursor.getString(langIndex);
                            languageItem.catid = cursor.getInt(catIdIndex);
                            languageItem.title = cursor.getString(titleIndex);
                            list.add(languageItem);
                        }
                    } finally {
                        cursor.close();
                        query.release();
                    }
                    appDatabase.close();
                }
                return list;
            }
        }
        // Any other action expects the Pair(tid, mid) produced by MainModelDispatcher's default
        // apply.
        Pair pair = (Pair)object;
        Pair result;
        // An empty mid or a missing database gives Pair(tid, empty list) without opening the
        // database.
        if (!((String)pair.second).isEmpty() && model.mapDownloader.available) {
            AppDatabase appDatabase = AppDatabaseHolder.getDatabase(model.context, false);
            ArrayList attractions = appDatabase.attrCatDao().getAttractionsByQuery((String)pair.second);
            appDatabase.close();
            Iterator iterator = attractions.iterator();
            while (iterator.hasNext()) {
                ((Attraction)iterator.next()).tid = (Integer)pair.first;
            }
            // For example, Pair(51, mid) becomes Pair(51, attractions), which
            // MainModelDispatcher's default accept stores in pointsTid51.
            result = new Pair<>((Integer)pair.first, attractions);
        } else {
            result = new Pair<>((Integer)pair.first, new ArrayList<>());
        }
        return result;
    }

    public MapLoadDispatcher(MainModel mainModel, int action) {
        this.action = action;
        this.model = mainModel;
    }
}
