/*
 * Tests MainModel's download, map-file, routing, region and ad-tracking jobs in a started
 * MainActivity, with the test playing the device's side of DownloadManager. A job is started
 * through enqueued, which waits for the download_id preference to change and returns that
 * request's shadow. Sizes and statuses set on the shadow reach the model through the
 * DeviceDownloadManager cursor, and finish writes the file and marks success. The test then waits
 * for the status text or progress bar state the model shows. stop dereferences model, so every
 * test must start the activity.
 */
package app.model;

import static com.soltato.kemer.TestApp.menuTitles;
import static com.soltato.kemer.TestApp.startMain;
import static com.soltato.kemer.TestApp.STATUSES;
import static com.soltato.kemer.TestApp.waitFor;
import static com.soltato.kemer.TestApp.waitForStatus;
import static com.soltato.kemer.TestApp.writeMapsDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.routing.util.EncodingManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.LocalMeasurementService;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.soltato.kemer.MainActivity;
import com.soltato.kemer.myobjects.Route;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import app.data.AppDatabaseHolder;
import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobsTest.DeviceDownloadManager.class)
public class MapJobsTest {
    /** The device's DownloadManager: Robolectric's, whose cursor gives the sizes as a device's does. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Keeps every cursor handed out, so a test can check that the model closed each of them.
         */
        static final List<Cursor> CURSORS = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Copies status, bytes so far and total size from Robolectric's own cursor into a
            // MatrixCursor row by row, reading each column by index. The source is closed here,
            // while the copy is the caller's to close.
            final Cursor requests = super.query(query);
            final String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES};
            final MatrixCursor cursor = new MatrixCursor(columns);
            while (requests.moveToNext()) {
                cursor.addRow(new Object[] {requests.getInt(requests.getColumnIndex(columns[0])),
                    requests.getLong(requests.getColumnIndex(columns[1])), requests.getLong(requests.getColumnIndex(columns[2]))});
            }
            requests.close();
            CURSORS.add(cursor);
            return cursor;
        }
    }


    static final String CITIES = "[{\"id\":\"170\",\"name\":\"Kemer\",\"s_mb\":{\"a\":420},\"c1\":30.4,\"c2\":36.45,\"c3\":30.7,\"c4\":36.75},"
        + "{\"id\":\"171\",\"name\":\"Antalya\",\"s_mb\":{\"a\":1200},\"c1\":30.5,\"c2\":36.8,\"c3\":30.9,\"c4\":37.05},"
        + "{\"id\":\"174\",\"name\":\"Antalya Province\",\"s_mb\":{\"a\":20000},\"c1\":29.2,\"c2\":36.1,\"c3\":32.7,\"c4\":37.6}]";
    private MainActivity activity;
    private MainModel model;

    @Before
    public void start() {
        // A fresh FirebaseAnalytics instance per test keeps the measurement state checked by the
        // ad-tracking test from leaking between tests.
        FirebaseAnalytics.instance = null;
        // Downloads for the active city are named after 170, as in map_170_en.map.
        Preferences.putString("active_app_id", "170");
        // A device's download ids start at 1, Robolectric's at 0: the first one is taken here.
        ((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE))
            .enqueue(new DownloadManager.Request(Uri.parse("http://localhost/")));
    }

    @After
    public void stop() {
        model.disposables.dispose();
    }

    private void startWithDatabase() {
        // The maps database exists before the activity starts, so the model begins with a map
        // instead of downloading one as in theMapsDatabaseIsDownloadedFirstThenLoaded.
        writeMapsDatabase();
        activity = startMain(CITIES);
        model = activity.model;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Waits for the download that start enqueues and returns its request's shadow. */
    private ShadowDownloadManager.ShadowRequest enqueued(Runnable start) {
        // The id is read before the start, because the new download is recognized only by the
        // stored download_id changing from it.
        final long before = Preferences.prefs().getLong("download_id", 0);
        start.run();
        waitFor(() -> Preferences.prefs().getLong("download_id", 0) != before);
        return Shadow.extract(downloads().getRequest(Preferences.prefs().getLong("download_id", 0)));
    }

    /** Plays the device: writes the file and reports the download's end. */
    private static void finish(ShadowDownloadManager.ShadowRequest request, byte[] content) throws Exception {
        // The file is written before the status turns successful, so it is in place when the model
        // reacts to the success.
        Files.write(new File(request.getDestination().getPath()).toPath(), content);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    private Object result(Single<Object> single) {
        final AtomicReference<Object> result = new AtomicReference<>();
        // The subscription goes into the model's disposables so that stop disposes it, and waitFor
        // polls until a non-null value arrives.
        model.disposables.add(single.subscribe(result::set));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void downloadsShowTheirProgressAndTheirEnd() throws Exception {
        startWithDatabase();
        Preferences.prefs().edit().putLong("download_id", 99).commit();
        // With download_id stored as 99, MainModelDispatcher 11 turns 0 into 100.
        assertEquals(100, new MainModelDispatcher(model, 11).apply(0L));
        final ShadowDownloadManager.ShadowRequest base = enqueued(model::downloadBaseMap);
        // Without a map_server preference the default server is used, and the file lands in the
        // app's files directory under the same name.
        assertEquals("http://localhost:8080/map/map_170_en.map", base.getUri().toString());
        assertEquals(new File(activity.getFilesDir(), "map_170_en.map").getPath(), base.getDestination().getPath());
        // 7,500,000 of 30,000,000 bytes is a quarter, shown as "Downloading: 25%".
        base.setTotalSize(30000000);
        base.setBytesSoFar(7500000);
        base.setStatus(DownloadManager.STATUS_RUNNING);
        waitForStatus("Downloading: 25%");
        // Each progress query's cursor must have been closed by the model.
        waitFor(() -> DeviceDownloadManager.CURSORS.stream().allMatch(Cursor::isClosed));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        finish(base, new byte[] {1});
        waitForStatus("Base map downloaded");
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);

        // Each row gives the job, the file name that both the URL and the destination must end
        // with, and the status expected once the file is in. Tiles report the same text as the
        // base map.
        final Object[][] others = {
            {(Runnable) model::downloadRoutingData, "map_170_en_routing.zip", "Routing data downloaded"},
            {(Runnable) model::downloadMenuData, "map_170_en_menu.json", "Menu data downloaded"},
            {(Runnable) model::downloadTiles, "map_170_en_tiles.mbtiles", "Base map downloaded"},
            {(Runnable) model::downloadPoiData, "map_170_en_poi.json", "POI data downloaded"},
            {(Runnable) () -> model.downloadMap("171"), "map_171_en.sqlite", "Map downloaded"},
        };
        for (Object[] download : others) {
            // Statuses from earlier downloads are dropped so an old text cannot satisfy the wait.
            STATUSES.clear();
            final ShadowDownloadManager.ShadowRequest request = enqueued((Runnable) download[0]);
            assertTrue(request.getUri().toString().endsWith("/map/" + download[1]));
            assertEquals(download[1], new File(request.getDestination().getPath()).getName());
            finish(request, new byte[] {1});
            waitForStatus((String) download[2]);
        }
        // The finished download for 171 makes that map available.
        assertTrue(result(model.isMapAvailable("171")) == Boolean.TRUE);

        // A map_server preference replaces the default server in the URL.
        Preferences.putString("map_server", "http://localhost:9/");
        final ShadowDownloadManager.ShadowRequest failed = enqueued(model::downloadPoiData);
        assertEquals("http://localhost:9/map/map_170_en_poi.json", failed.getUri().toString());
        failed.setTotalSize(100);
        failed.setBytesSoFar(50);
        failed.setStatus(DownloadManager.STATUS_RUNNING);
        waitFor(() -> activity.progressBar.getVisibility() == View.VISIBLE);
        // Half done and then failed, the download first shows the bar and then hides it.
        failed.setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);

        final ShadowDownloadManager.ShadowRequest starting = enqueued(model::downloadTiles);
        starting.setTotalSize(100);
        starting.setBytesSoFar(50);
        starting.setStatus(DownloadManager.STATUS_RUNNING);
        waitFor(() -> activity.progressBar.getVisibility() == View.VISIBLE);
        // Setting downloadStarted while the download runs brings the bar to 100 and hides it.
        model.downloadStarted = true;
        waitFor(() -> activity.progressBar.getProgress() == 100 && activity.progressBar.getVisibility() == View.GONE);
        finish(starting, new byte[] {1});
    }

    @Test
    public void theMapsDatabaseIsDownloadedFirstThenLoaded() throws Exception {
        // The database is written for city 171, and its bytes are kept as the content of the
        // download the model then asks for.
        Preferences.putString("active_app_id", "171");
        writeMapsDatabase("INSERT INTO list_menu (id, mid, men, tid) VALUES (1, '12', 'Beaches', 4)",
            "INSERT INTO points (id, title, lat, lng, cat_id) VALUES (1, 'Phaselis', 36.52, 30.55, 12)");
        final byte[] database = Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath("map_171_en.sqlite").toPath());
        activity = startMain(CITIES);
        model = activity.model;
        // Until that download ends the map is unavailable; once the file arrives the status counts
        // its one point and the menu shows its one row.
        assertFalse(model.mapDownloader.available);
        waitFor(() -> Preferences.prefs().getLong("download_id", 0) != 0);
        final ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads().getRequest(
            Preferences.prefs().getLong("download_id", 0)));
        assertEquals("http://localhost:8080/map/map_170_en.sqlite", request.getUri().toString());
        finish(request, database);
        waitForStatus("1 places");
        assertTrue(model.mapDownloader.available);
        waitFor(() -> menuTitles(activity).equals(List.of("Beaches")));
    }

    @Test
    public void cancellingStopsTheDownloadAndDeletesItsFile() throws Exception {
        startWithDatabase();
        // City 172 is not in CITIES, yet the download still starts; a byte written at the
        // destination stands for partial data.
        final ShadowDownloadManager.ShadowRequest request = enqueued(() -> model.downloadMap("172"));
        final File partial = new File(request.getDestination().getPath());
        Files.write(partial.toPath(), new byte[] {1});
        request.setStatus(DownloadManager.STATUS_RUNNING);
        assertTrue(model.mapDownloader.isDownloading());
        model.cancelDownload(partial);
        // Cancelling deletes the file and removes the request, leaving only the one enqueued in
        // start.
        waitFor(() -> !partial.exists() && downloads().getRequestCount() == 1);
        assertFalse(model.mapDownloader.isDownloading());
    }

    @Test
    public void mapsAndFilesAreCheckedCopiedAndDeleted() throws Exception {
        startWithDatabase();
        // With 170 active only map_170 exists, so both checks for 171 fail; writing the database
        // while 171 is active makes both pass.
        assertEquals(Boolean.FALSE, result(model.isMapAvailable("171")));
        assertEquals(Boolean.FALSE, result(model.checkMap("171")));
        Preferences.putString("active_app_id", "171");
        writeMapsDatabase();
        assertEquals(Boolean.TRUE, result(model.isMapAvailable("171")));
        assertEquals(Boolean.TRUE, result(model.checkMap("171")));
        final File map = activity.getDatabasePath("map_171_en.sqlite");
        final File html = activity.getDatabasePath("map_178_en.sqlite");
        Files.write(html.toPath(), "<html>502 Bad Gateway</html>".getBytes());
        Files.write(map.toPath(), new byte[0]);
        // A file holding HTML and an empty file both fail the check, and the check changes or
        // deletes neither; a map without a points table fails as well.
        assertEquals(Boolean.FALSE, result(model.checkMap("178")));
        assertEquals(Boolean.FALSE, result(model.checkMap("171")));
        assertEquals("<html>502 Bad Gateway</html>", new String(Files.readAllBytes(html.toPath())));
        assertEquals(0, map.length());
        writeMapsDatabase("DROP TABLE points");
        assertEquals(Boolean.FALSE, result(model.checkMap("171")));
        assertEquals(Boolean.TRUE, result(model.deleteMap("171")));
        assertFalse(map.exists());

        final File source = new File(activity.getCacheDir(), "poi.json");
        Files.write(source.toPath(), "[]".getBytes());
        // importFile copies the source into the files directory under its own name, and
        // importDatabase stores it as the active city's map_170_en.sqlite. A second deleteFile of
        // the same name answers FALSE.
        assertEquals(Boolean.TRUE, result(model.importFile(source)));
        assertEquals("[]", new String(Files.readAllBytes(new File(activity.getFilesDir(), "poi.json").toPath())));
        Preferences.putString("active_app_id", "170");
        assertEquals(Boolean.TRUE, result(model.importDatabase(source)));
        assertTrue(new File(activity.getFilesDir(), "map_170_en.sqlite").isFile());
        assertEquals(Boolean.TRUE, result(model.deleteFile("poi.json")));
        assertEquals(Boolean.FALSE, result(model.deleteFile("poi.json")));
    }

    @Test
    public void routesAreBuiltByCarOrOnFoot() throws Exception {
        startWithDatabase();
        // Before any routing data is downloaded, no route can be found.
        model.route(new Route(36.601, 30.551), new Route(36.609, 30.559));
        waitForStatus("No route");

        final File osm = new File(activity.getCacheDir(), "kemer.osm");
        final StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n<osm version='0.6'>\n");
        // Nine nodes on a 3 by 3 grid 0.05 degrees apart from 36.6, 30.5: node i+1 sits in row i /
        // 3 and column i % 3.
        for (int i = 0; i < 9; i++) {
            xml.append(String.format(Locale.ROOT, "<node id='%d' lat='%.2f' lon='%.2f'/>%n", i + 1,
                36.6 + 0.05 * (i / 3), 30.5 + 0.05 * (i % 3)));
        }
        // Ways 10 to 12 join each row west to east, with the southern row, way 10, a footway; ways
        // 20 to 22 join each column and are all residential.
        for (int k = 0; k < 3; k++) {
            xml.append(String.format(Locale.ROOT, "<way id='%d'><nd ref='%d'/><nd ref='%d'/><nd ref='%d'/>"
                + "<tag k='highway' v='%s'/></way>%n", 10 + k, 1 + k * 3, 2 + k * 3, 3 + k * 3, k == 0 ? "footway" : "residential"));
            xml.append(String.format(Locale.ROOT, "<way id='%d'><nd ref='%d'/><nd ref='%d'/><nd ref='%d'/>"
                + "<tag k='highway' v='residential'/></way>%n", 20 + k, 1 + k, 4 + k, 7 + k));
        }
        Files.write(osm.toPath(), xml.append("</osm>\n").toString().getBytes());
        // Builds the graph for car and foot without contraction hierarchies, then zips its files
        // to serve as the routing download.
        final GraphHopperOSM hopper = (GraphHopperOSM) new GraphHopperOSM().forDesktop();
        hopper.setDataReaderFile(osm.getPath());
        final File graph = new File(activity.getCacheDir(), "graph");
        hopper.setGraphHopperLocation(graph.getPath());
        hopper.setEncodingManager(EncodingManager.create("car,foot"));
        hopper.setCHEnabled(false);
        hopper.importOrLoad();
        hopper.close();
        final ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File file : graph.listFiles()) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
            }
        }
        finish(enqueued(model::downloadRoutingData), zip.toByteArray());
        waitForStatus("Routing data downloaded");
        Preferences.putBoolean("is_route_foot", true);

        // On foot the route runs along the southern footway; cars may not use it, so the car route
        // through the residential ways must be longer.
        assertEquals("Route: 9.1 km", routeStatus());
        Preferences.putBoolean("is_route_foot", false);
        // Strips everything but digits and dots from the status to read the distance.
        assertTrue(Double.parseDouble(routeStatus().replaceAll("[^0-9.]", "")) > 9.1);
        STATUSES.clear();
        // A start far outside the graph gets "No route".
        model.route(new Route(10, 10), new Route(36.601, 30.599));
        waitForStatus("No route");
    }

    private String regionAt(double lat, double lng) {
        // Statuses are cleared first so only this lookup's answer is found; an empty status stands
        // for no region.
        STATUSES.clear();
        model.findRegion(new LatLng(lat, lng));
        waitFor(() -> STATUSES.stream().anyMatch(s -> s.isEmpty() || s.startsWith("Region here: ")));
        return STATUSES.stream().filter(s -> s.isEmpty() || s.startsWith("Region here: ")).findFirst().get();
    }

    /** Routes on foot (is_route_foot) or by car across the graph's southern edge, a footway. */
    private String routeStatus() {
        STATUSES.clear();
        model.route(new Route(36.601, 30.501), new Route(36.601, 30.599));
        waitFor(() -> STATUSES.stream().anyMatch(s -> s.startsWith("Route: ")));
        return STATUSES.stream().filter(s -> s.startsWith("Route: ")).findFirst().get();
    }

    @Test
    public void theRegionAtAPointIsTheSmallestSavedOneOutsideTheActive() {
        startWithDatabase();
        // Taking c1 to c4 as west, south, east and north bounds, 36.9, 30.7 lies in both Antalya
        // and the province, and the smaller wins. 36.8, 30.7 sits on Antalya's southern edge and
        // gets the province. 36.6, 30.55 lies in Kemer, the active city, and gives an empty
        // status, as does a point in no region.
        assertEquals("Region here: Antalya", regionAt(36.9, 30.7));
        assertEquals("Region here: Antalya Province", regionAt(36.3, 31.0));
        assertEquals("Region here: Antalya Province", regionAt(36.8, 30.7));
        assertEquals("", regionAt(36.6, 30.55));
        assertEquals("", regionAt(10, 10));
    }

    @Test
    public void limitedAdTrackingTurnsMeasurementOff() {
        startWithDatabase();
        // After start the model stores the ad-tracking preference asynchronously, true while
        // tracking is not limited, with measurement enabled.
        waitFor(() -> Preferences.prefs().contains("is_ad_tracking_enabled"));
        assertTrue(Preferences.getBoolean("is_ad_tracking_enabled"));
        assertTrue(((LocalMeasurementService) FirebaseAnalytics.getInstance(activity).client.service).enabled);

        // Limiting ad tracking makes checkAdTracking store false and turn the measurement service
        // off.
        Settings.Secure.putInt(activity.getContentResolver(), AdvertisingIdClient.LIMIT_AD_TRACKING, 1);
        model.checkAdTracking();
        waitFor(() -> !Preferences.getBoolean("is_ad_tracking_enabled"));
        waitFor(() -> !((LocalMeasurementService) FirebaseAnalytics.getInstance(activity).client.service).enabled);
    }
}
