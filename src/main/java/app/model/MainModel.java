/*
 * Drives the main map screen. Each public action starts an RxJava chain whose steps are
 * dispatcher, task and search objects chosen by a kind number, and whose results reach the View.
 * The model holds the shared state those steps read and fill, such as the attraction lists,
 * routePair and wikiCategoryIds; actions set that state before their chain starts. Every chain is
 * added to disposables, and all downloads go through one helper that adds a progress poll.
 */
package app.model;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import androidx.room.DatabaseConfiguration;

import com.graphhopper.GHResponse;
import com.graphhopper.util.Unzipper;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.soltato.kemer.db.AppDatabase;
import com.soltato.kemer.db.AppDatabase_Impl;
import com.soltato.kemer.myobjects.RegionItem;
import com.soltato.kemer.myobjects.Route;
import com.soltato.kemer.myobjects.RoutePair;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.data.Attraction;
import app.data.LanguageItem;
import app.data.MenuItem;
import app.maps.MapNames;
import app.service.MapDownloader;
import app.service.RouteService;
import app.store.CityStore;
import app.ui.DialogHost;
import app.ui.MarkerListView;
import app.ui.Markers;
import app.util.FileUtil;
import app.util.LocaleUtil;
import helpers.CursorHelper;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import utils.Preferences;

/**
 * The main screen's model. Its handlers run in RxJava chains: the work on the io thread, the
 * results on the main thread. A handler's kind -1 is its default branch.
 */
public final class MainModel {
    /** The category tids whose attractions are stored per tid. */
    public static final int[] TIDS = {20, 19, 18, 103, 105, 51, 8};

    public final Activity context;
    public final View view;
    public final CityStore cities;
    public final MapDownloader mapDownloader;
    public final RouteService routeService;
    public final DialogHost dialogs;
    public final Markers markers;
    /**
     * Every chain the model starts is added here, so disposing this stops them all.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** The saved regions, and the active one's box. */
    public final RegionItem[] regionItems;
    /**
     * Stays null when no saved region matches the active_app_id preference.
     */
    public LatLngBounds bounds;
    public RoutePair routePair;
    public List<Attraction> attractions = new ArrayList<>();
    public List<Attraction> attractionsCopy = new ArrayList<>();
    public List<Attraction> filteredAttractions;
    public List<Attraction> topRated = new ArrayList<>();
    public List<Attraction> routeList;
    public List<Attraction> pointsTid20;
    public List<Attraction> pointsTid19;
    public List<Attraction> pointsTid18;
    public List<Attraction> pointsTid103;
    public List<Attraction> pointsTid105;
    public List<Attraction> pointsTid51;
    public List<Attraction> pointsTid8;
    public List cityList;
    public List<MenuItem> menuItems;
    public List<LanguageItem> languageItems;
    public HashSet<Integer> wikiCategoryIds = new HashSet<>();
    /**
     * True from a download's call until its chain begins on the io thread.
     */
    public boolean downloadStarted;

    public MainModel(Activity activity, View view) {
        context = activity;
        this.view = view;
        cities = new CityStore(activity);
        mapDownloader = new MapDownloader(activity);
        routeService = new RouteService(activity);
        dialogs = new DialogHost(activity);
        markers = new Markers(this);
        // LatLngBounds.from takes north, east, south and west, so c4 and c2 are the latitude
        // bounds and c3 and c1 the longitude bounds. If several regions share the id, the last one
        // wins.
        regionItems = LocaleUtil.regions();
        for (RegionItem region : regionItems) {
            if (region.id.equals(Preferences.getString("active_app_id", ""))) {
                bounds = LatLngBounds.from(region.c4, region.c3, region.c2, region.c1);
            }
        }
    }

    /** Runs step on the io thread and hands its result on on the main thread. */
    private Single<Object> background(Object input, Function<Object, Object> step) {
        // subscribeOn makes just and step run on an io thread; observeOn moves only the later
        // operators and the subscriber to the main thread.
        return Single.just(input).subscribeOn(Schedulers.io()).map(step).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads each category tid's attractions and all attractions with the best rated; with
     * refresh the view is told when the data is refreshed.
     */
    public void loadData(boolean refresh) {
        // One independent chain per tid, seven in all. Each chain logs its own error through
        // ModelErrorLogger(3), so one failing tid leaves the others running.
        for (int tid : TIDS) {
            // The flatMap step must return a SingleSource, and the mapped result must be a Pair,
            // because only its first half reaches the subscriber.
            disposables.add(Single.just((Object) tid).subscribeOn(Schedulers.io())
                .flatMap(t -> (SingleSource<Object>) new MainModelDispatcher(this, -1).apply(t))
                .map(new MapLoadDispatcher(this, -1)).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new MainModelDispatcher(this, -1))
                .map(pair -> ((Pair) pair).first)
                .subscribe(new MapLoadDispatcher(this, -1), new ModelErrorLogger(3)));
        }
        // The all-attractions chain runs alongside the seven tid chains, with no order between
        // them.
        disposables.add(Single.just((Object) true).subscribeOn(Schedulers.io()).map(new ModelTask(this, 11))
            .map(mid -> new Pair<>(4, mid)).map(new MapLoadDispatcher(this, -1))
            .map(pair -> ((Pair) pair).second).map(new ModelTask(this, -1)).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(new MainModelDispatcher(this, 15))
            .subscribe(new ModelTask(this, -1), new ModelErrorLogger(4)));
        // This notice is a separate chain that does not wait for the loads above, so it can arrive
        // before they finish.
        if (refresh) {
            disposables.add(Single.just((Object) true).observeOn(AndroidSchedulers.mainThread()).subscribe(new MapLoadDispatcher(this, 2)));
        }
    }

    /** Shows the attractions whose title, then address, match the query, then the point it names. */
    public void search(String query) {
        disposables.add(background(query, new MainModelDispatcher(this, 14))
            .subscribe(new MainModelDispatcher(this, 0), new ErrorLogger(0)));
    }

    /** Title matches, then address matches, then a "lat lng" point. */
    public List<Attraction> searchAttractions(String query) {
        // Each step gets the previous step's result: the title result feeds the address step,
        // whose result feeds the coordinate step, and the last result is the list returned.
        try {
            final Object titles = new PointSearchAction(this, query, 0).apply(query);
            final Object addresses = new AddressSearchAction(this, query, 0).apply(titles);
            return (List<Attraction>) new CoordinateParser(this, query, 0).apply(addresses);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so this method needs no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** The items whose name contains text, in any case. */
    public static List filterByName(String text, List items) {
        // Both sides are lower-cased with the default locale, so text "bar" matches "Old Bar".
        // Items with a null name are skipped, and empty text matches every other item. Every item
        // must be an Attraction, or the cast throws.
        final List found = new ArrayList();
        for (Object item : items) {
            final String name = ((Attraction) item).name;
            if (name != null && name.toLowerCase().contains(text.toLowerCase())) {
                found.add(item);
            }
        }
        return found;
    }

    /** Filters the attractions by name into filteredAttractions. */
    public void filterAttractions(String text) {
        filter(attractions, new AddressSearchAction(this, text, 3));
    }

    /** Filters the best rated by name into filteredAttractions. */
    public void filterTopRated(String text) {
        filter(topRated, new PointSearchAction(this, text, -1));
    }

    /** Filters one category tid's points by name into filteredAttractions. */
    public void filterCategory(String text, int tid, List<Attraction> points) {
        // The step gets a Pair of tid and points and must return a Pair; only its second half is
        // passed on.
        filter(new Pair<>(tid, points), o -> ((Pair) new CoordinateParser(this, text, 4).apply(o)).second);
    }

    private void filter(Object source, Function<Object, Object> step) {
        // All filters share one success handler, MapLoadDispatcher kind 4, which runs on the main
        // thread.
        disposables.add(background(source, step).subscribe(new MapLoadDispatcher(this, 4), new FilterErrorLogger(1)));
    }

    /** Shows the points of an attraction. */
    public void loadPoints(int uid) {
        disposables.add(background(true, new PointsLoader(this, uid))
            .subscribe(new MainModelDispatcher(this, 3), new ErrorLogger(1)));
    }

    /** Loads the menu, sorted by name, and refreshes the view's menu. */
    public void loadMenu() {
        // doOnSuccess stores menuItems on the main thread before the next map runs kind 8, so that
        // step sees the new list.
        disposables.add(background(true, o -> new MainModelDispatcher(this, 4).apply(new ModelTask(this, 3).apply(o)))
            .doOnSuccess(list -> menuItems = (List<MenuItem>) list).map(list -> true).map(new MainModelDispatcher(this, 8))
            .subscribe(new ErrorLogger(4), new ErrorLogger(2)));
    }

    /** Shows the attractions of the chosen wiki categories as the route list. */
    public void showWikiCategories(Collection<Integer> categoryIds) {
        // The new set copies the ids before the chain starts, so later changes to the caller's
        // collection do not reach the background step.
        wikiCategoryIds = new HashSet<>(categoryIds);
        disposables.add(background(true, o -> new MapLoadDispatcher(this, 12).apply(new MainModelDispatcher(this, 12).apply(o)))
            .subscribe(new MainModelDispatcher(this, 13), new ErrorLogger(0)));
    }

    /** Loads the wiki category names, ordered by language. */
    public void loadWikiLanguages() {
        // languageItems is set on the main thread in the subscriber, after the io work ends.
        disposables.add(background(true, o -> new ModelTask(this, 10).apply(new MapLoadDispatcher(this, 13).apply(o)))
            .subscribe(list -> languageItems = (List<LanguageItem>) list, new ErrorLogger(0)));
    }

    /** Flags a saved region as removed and clears the active region. */
    public void removeCity(String id) {
        // There is no subscribeOn, so the action runs on the calling thread before subscribe
        // returns.
        disposables.add(Single.just((Object) id).doOnSuccess(new RemoveCityAction(this, id))
            .subscribe(new FilterErrorLogger(0), new MapLoadDispatcher(this, 3)));
    }

    /** Replaces the city list, redraws the markers and shows the message. */
    public void showCities(List cities, String message) {
        // Also runs synchronously on the calling thread.
        disposables.add(Single.just((Object) cities).subscribe(new AddressSearchAction(this, message, -1)));
    }

    public void setEnabled(boolean enabled) {
        mapDownloader.available = enabled;
    }

    /**
     * The map of a region is on the device, is an SQLite database with tables, and passes the schema
     * check. The first checks open it read-only and leave a broken file as it is.
     */
    public Boolean validateMap(String id) {
        // The path is the db_folder preference, then the region's map name plus .sqlite; a missing
        // file or a folder fails at once.
        final File file = new File(Preferences.getString("db_folder", ""), MapNames.fileNameOf(id) + ".sqlite");
        if (!file.isFile()) {
            return false;
        }
        // The empty error handler replaces Android's default one, which deletes a corrupt file.
        // try-with-resources closes the database on every path.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY, corrupt -> { })) {
            // An empty file opens but lists nothing in sqlite_master, so it counts as invalid.
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master") == 0) {
                return false;
            }
        } catch (SQLiteException e) {
            return false;
        }
        final AppDatabase database = new AppDatabase_Impl();
        try {
            // An IllegalStateException from init counts as a failed check.
            database.init(new DatabaseConfiguration(context, file.getAbsolutePath(), true));
        } catch (IllegalStateException e) {
            return false;
        }
        // Only the check was needed, so the database is closed before returning true.
        database.close();
        return true;
    }

    /**
     * Runs a download on the io thread, showing its progress in percent until it ends, then its
     * finished handlers on the main thread; the progress bar hides at the end.
     */
    private void download(Function<Object, Object> step, Function<Object, Object>... finished) {
        downloadStarted = true;
        // Polls every second on an io thread until disposed; kind 11 maps each tick to a percent,
        // which is shown on the main thread.
        final Disposable progress = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .map(new MainModelDispatcher(this, 11)).observeOn(AndroidSchedulers.mainThread())
            .subscribe(percent -> view.setProgress((Integer) percent), new ModelTask(this, 8));
        // downloadStarted is cleared when the chain begins, before step runs, so it does not cover
        // the download itself.
        Single<Object> chain = Single.just((Object) true).subscribeOn(Schedulers.io())
            .doOnSuccess(b -> downloadStarted = false).map(step).observeOn(AndroidSchedulers.mainThread());
        // Handlers run in order on the main thread, each receiving the previous handler's result.
        for (Function<Object, Object> handler : finished) {
            chain = chain.map(handler);
        }
        disposables.add(progress);
        // doFinally stops the progress poll after success, error or disposal alike.
        disposables.add(chain.doFinally(progress::dispose)
            .subscribe(new MainModelDispatcher(this, 6), new MapLoadDispatcher(this, 6)));
    }

    public void downloadBaseMap() {
        download(new MainModelDispatcher(this, 5), new MapLoadDispatcher(this, 7));
    }

    /** Downloads the routing data and unpacks it into the graph folder that route loads. */
    public void downloadRoutingData() {
        download(o -> {
            new MainModelDispatcher(this, 7).apply(o);
            final File files = context.getFilesDir();
            // The destination folder includes the language, for example offlineMapen-gh for en, so
            // each language keeps its own graph.
            return new Unzipper().unzip(new File(files, FileUtil.getRoutingDataName()).getPath(),
                new File(files, "offlineMap" + CursorHelper.getLanguage() + "-gh").getPath(), false);
        }, new ModelTask(this, 4));
    }

    public void downloadMenuData() {
        download(new MainModelDispatcher(this, 9), new ModelTask(this, 5));
    }

    public void downloadTiles() {
        download(new MapLoadDispatcher(this, 5), new MapLoadDispatcher(this, 7));
    }

    public void downloadPoiData() {
        download(new MapLoadDispatcher(this, 8), new MapLoadDispatcher(this, 9));
    }

    /** Downloads the maps database, then marks it available and loads the data and the menu. */
    public void downloadDatabase() {
        // These handlers run in the listed order after the download; loadMenu then starts its own
        // chain from the main thread.
        download(new ModelTask(this, 6), new ModelTask(this, 7), new SetFlagAction(this, true), new ModelTask(this, 2), o -> {
            loadMenu();
            return true;
        });
    }

    public void downloadMap(String id) {
        download(new CoordinateParser(this, id, 1), new ModelTask(this, 7));
    }

    public Single<Object> isMapAvailable(String id) {
        return background(true, new PointSearchAction(this, id, 1));
    }

    /** Cancels a running download and deletes its file. */
    public void cancelDownload(File file) {
        // isDownloading is read on an io thread, and its result goes to the PointSearchAction that
        // holds the file.
        disposables.add(background(file, o -> mapDownloader.isDownloading())
            .subscribe(new PointSearchAction(this, file, -1), new ErrorLogger(0)));
    }

    public Single<Object> deleteMap(String id) {
        return background(true, new CoordinateParser(this, id, 2));
    }

    public Single<Object> checkMap(String id) {
        return background(true, new CoordinateParser(this, id, 3));
    }

    /** Deletes a file of the files folder: FALSE when it can't. */
    public Single<Object> deleteFile(String name) {
        return background(true, new AddressSearchAction(this, name, 1));
    }

    /** Copies a file in as the maps database file of the files folder. */
    public Single<Object> importDatabase(File file) {
        return background(true, new AddressSearchAction(this, file, -1));
    }

    /** Copies a file into the files folder. */
    public Single<Object> importFile(File file) {
        return background(true, new CoordinateParser(this, file, -1));
    }

    /** Loads the routing graph and shows the route between start and end. */
    public void route(Route start, Route end) {
        // routePair is set before the chain starts, so the background steps read this pair.
        routePair = new RoutePair(start, end);
        disposables.add(background(true, o -> new ModelTask(this, 0).apply(new MapLoadDispatcher(this, 0).apply(o)))
            .subscribe(new MainModelDispatcher(this, 1), new MapLoadDispatcher(this, 1)));
    }

    /** Shows the smallest saved region that holds a point outside the active region. */
    public void findRegion(LatLng point) {
        disposables.add(background(point, new ModelTask(this, 1))
            .subscribe(new MainModelDispatcher(this, 2), new ErrorLogger(0)));
    }

    /** Stores the ad-tracking setting and turns measurement off when tracking is limited. */
    public void checkAdTracking() {
        disposables.add(background(true, new MainModelDispatcher(this, 10))
            .subscribe(new MapLoadDispatcher(this, 10), new ErrorLogger(0)));
    }

    /**
     * The main screen. setProgress takes an Integer, as Activity's setProgress(int) is final.
     */
    public interface View {
        MarkerListView getMarkerListView();

        void showAttractions();

        void showAttractions(List attractions);

        void showTid(Integer tid);

        void showPoints(List points);

        void showRoute(GHResponse response);

        void showRegion(RegionItem region);

        void showMessage(String message);

        void setProgress(Integer percent);

        void hideProgress();

        void refreshMenu();

        void onLoaded();

        void onUpdated();

        void onDownloaded();

        void onDataRefreshed();

        void onPoiDataDownloadFinished();

        void onMapDownloadFinished();
    }
}
