/*
 * Drives MainModel through a MainActivity started by TestApp under Robolectric. Setup stores 170
 * as the active city and writes a small maps database of menu rows, points, virtual points,
 * addresses and wiki categories. It then waits until loading has filled attractionsCopy and
 * pointsTid19. Tests call model methods and wait for the lists, marker list, menu titles or status
 * texts they update, or apply ModelTask and the loggers directly to check single steps. stop
 * disposes the model's subscriptions and restores the default locale that several tests change.
 */
package app.model;

import static com.soltato.kemer.TestApp.menuTitles;
import static com.soltato.kemer.TestApp.startMain;
import static com.soltato.kemer.TestApp.waitFor;
import static com.soltato.kemer.TestApp.waitForStatus;
import static com.soltato.kemer.TestApp.writeMapsDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.soltato.kemer.MainActivity;
import com.soltato.kemer.myobjects.RegionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.data.Attraction;
import app.data.LanguageItem;
import app.util.LocaleUtil;
import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MainModelTest {
    /**
     * The active id 170 set in start matches Kemer here, and removeCity later targets Antalya,
     * 171.
     */
    static final String CITIES = "[{\"id\":\"170\",\"name\":\"Kemer\"},{\"id\":\"171\",\"name\":\"Antalya\"}]";
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;
    private MainModel model;

    @Before
    public void start() {
        Preferences.putString("active_app_id", "170");
        // The rows are shaped for the asserts: menu row 1 (tid 4) spans categories 12 and 15, row
        // 2 (tid 20) only 12, and row 3 (tid 19) only 15. The ratings are rp 5, 3, NULL and 1. uid
        // 11 has two points, and wiki category 7 covers uids 11 and 13.
        writeMapsDatabase(
            "INSERT INTO list_menu (id, mid, men, mru, tid) VALUES (1, '12,15', 'Beaches', 'Пляжи', 4),"
                + " (2, '12', 'Sights', 'Места', 20), (3, '15', 'Alpha', 'Альфа', 19)",
            "INSERT INTO points (id, title, lat, lng, uid, rp, cat_id) VALUES (1, 'Phaselis', 36.52, 30.55, 11, 5, 12),"
                + " (2, 'Goynuk Canyon', 36.67, 30.52, 12, 3, 15), (3, 'Moonlight Beach', 36.6, 30.56, 13, NULL, 12),"
                + " (4, 'Tahtali', 36.54, 30.44, 11, 1, 20)",
            "INSERT INTO virtual_points (title, lat, lng, uid) VALUES ('Phaselis ancient city', 36.52, 30.55, 11)",
            "INSERT INTO virtual_addr (addr, search, lat, lng) VALUES ('Ataturk Cd. 12', 'ataturk 12', 36.6, 30.55)",
            "INSERT INTO wiki_category (id, uid, lang, catid) VALUES (1, 11, 'en', 7), (2, 13, 'en', 7), (3, 12, 'en', 8)");
        activity = startMain(CITIES);
        model = activity.model;
        waitFor(() -> !model.attractionsCopy.isEmpty() && model.pointsTid19 != null);
    }

    @After
    public void stop() {
        model.disposables.dispose();
        Locale.setDefault(locale);
    }

    static List<String> names(List<?> items) {
        final List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((Attraction) item).name);
        }
        return names;
    }

    private List<String> shown() {
        return names(activity.markerListView.items);
    }

    private List<Attraction> searchInBackground(String query) throws Exception {
        // Calls searchAttractions on its own thread and blocks for the result, bypassing search,
        // whose result the test otherwise reads from the marker list.
        return Executors.newSingleThreadExecutor().submit(() -> model.searchAttractions(query)).get();
    }

    @Test
    public void loadingStoresEachCategoryAndTheBestRated() {
        // Menu row 1 spans categories 12 and 15, so attractions holds the three points in them,
        // tagged with tid 4; Tahtali in category 20 is left out. pointsTid20 takes row 2's
        // category 12, and pointsTid19 takes row 3's category 15.
        assertEquals(List.of("Phaselis", "Goynuk Canyon", "Moonlight Beach"), names(model.attractions));
        assertEquals(model.attractions, model.attractionsCopy);
        assertNotSame(model.attractions, model.attractionsCopy);
        assertEquals(Integer.valueOf(4), model.attractions.get(0).tid);
        assertEquals(List.of("Phaselis", "Moonlight Beach"), names(model.pointsTid20));
        assertEquals(Integer.valueOf(20), model.pointsTid20.get(0).tid);
        assertEquals(List.of("Goynuk Canyon"), names(model.pointsTid19));
        assertTrue(model.pointsTid8.isEmpty());
        // Among the attractions only Phaselis (rp 5) and Goynuk Canyon (rp 3) have ratings, so
        // Moonlight Beach with NULL stays out; best-rated entries carry tid -25.
        assertEquals(List.of("Phaselis", "Goynuk Canyon"), names(model.topRated));
        assertEquals(Integer.valueOf(-25), model.topRated.get(0).tid);
        assertEquals(3, activity.markerListView.getCount());

        // With the model disabled a reload still reports "Data refreshed" and logs under the "Load
        // all attractions: " prefix.
        model.setEnabled(false);
        model.loadData(true);
        waitForStatus("Data refreshed");
        waitFor(() -> ShadowLog.getLogsForTag("MainModel").stream().anyMatch(l -> l.msg.startsWith("Load all attractions: ")));
    }

    @Test
    public void bestRatedAreTheTwentyHighest() {
        final List<Attraction> list = new ArrayList<>();
        for (int rating = 0; rating < 25; rating++) {
            final Attraction attraction = new Attraction();
            attraction.rating = rating;
            list.add(attraction);
        }
        list.add(new Attraction());
        // ModelTask -1 returns its input list itself and stores the 20 highest of ratings 0 to 24,
        // so topRated runs from 24 down to 5.
        assertTrue(new ModelTask(model, -1).apply(list) == list);
        assertEquals(20, model.topRated.size());
        assertEquals(Integer.valueOf(24), model.topRated.get(0).rating);
        assertEquals(Integer.valueOf(5), model.topRated.get(19).rating);
        final RatingComparator comparator = new RatingComparator();
        // The comparator puts an attraction without a rating below one with a rating, whichever
        // side it is passed on.
        assertTrue(comparator.compare(new Attraction(), list.get(3)) < 0 && comparator.compare(list.get(3), new Attraction()) > 0);
    }

    @Test
    public void searchShowsTitlesThenAddressesThenAPoint() throws Exception {
        // "phas" matches the virtual point's title, so the marker list shows that single entry and
        // not the Phaselis row of points.
        model.search("phas");
        waitFor(() -> activity.markerListView.items.size() == 1);
        assertEquals(List.of("Phaselis ancient city"), shown());
        // "atat" matches through the address row's search column.
        assertEquals(List.of("Ataturk Cd. 12"), names(searchInBackground("atat")));
        // Two numbers with decimal commas give a single point at 36.5, 30.5, named with four
        // decimals. A dot with a comma between the numbers also parses, while three numbers give
        // no result.
        final List<Attraction> point = searchInBackground("36,5 30,5");
        assertEquals(36.5, point.get(0).lat, 0);
        assertEquals(30.5, point.get(0).lng, 0);
        assertEquals("36.5000, 30.5000", point.get(0).name);
        assertEquals(30.5, searchInBackground("36.5, 30.5").get(0).lng, 0);
        assertTrue(searchInBackground("1 2 3").isEmpty());

        // Under the ru locale matching ignores case in Cyrillic text and takes several words, so
        // "КЕМЕР МАР" finds "Кемер Марина".
        Locale.setDefault(new Locale("ru"));
        writeMapsDatabase("INSERT INTO virtual_points (title, lat, lng, uid) VALUES ('Кемер Марина', 36.6, 30.57, 14)");
        assertEquals(List.of("Кемер Марина"), names(searchInBackground("кемер")));
        assertEquals(List.of("Кемер Марина"), names(searchInBackground("КЕМЕР МАР")));
    }

    @Test
    public void filterByNameIntoFilteredAttractions() {
        model.filterAttractions("CANYON");
        waitFor(() -> model.filteredAttractions != null);
        assertEquals(List.of("Goynuk Canyon"), names(model.filteredAttractions));
        // filterTopRated searches the best-rated list, whose entries carry tid -25; filterCategory
        // searches only the list it is given, here pointsTid20.
        model.filterTopRated("pha");
        waitFor(() -> model.filteredAttractions.size() == 1 && model.filteredAttractions.get(0).tid == -25);
        model.filterCategory("moon", 20, model.pointsTid20);
        waitFor(() -> names(model.filteredAttractions).equals(List.of("Moonlight Beach")));
        // A null filter text makes the filter log an entry under the "Filter Attractions: "
        // prefix.
        model.filterAttractions(null);
        waitFor(() -> ShadowLog.getLogsForTag("MainModel").stream().anyMatch(l -> l.msg.startsWith("Filter Attractions: ")));
    }

    @Test
    public void pointsOfAnAttractionAreShownOnlyWithTheDatabase() {
        // uid 11 is shared by Phaselis and Tahtali, so two points are shown; once the model is
        // disabled the same call reports none.
        model.loadPoints(11);
        waitForStatus("2 points");
        assertEquals(List.of("Phaselis", "Tahtali"), shown());
        model.setEnabled(false);
        model.loadPoints(11);
        waitForStatus("0 points");
    }

    @Test
    public void menuIsSortedByTheNameInTheCurrentLanguage() throws Exception {
        // English titles sort to Alpha, Beaches, Sights. ModelTask 11, applied to null off the
        // main thread, answers "12,15", the mid of menu row 1.
        waitFor(() -> menuTitles(activity).equals(List.of("Alpha", "Beaches", "Sights")));
        assertEquals("12,15", Executors.newSingleThreadExecutor().submit(() -> new ModelTask(model, 11).apply(null)).get());
        // Under ru the mru titles are shown and sorted, putting Места before Пляжи.
        Locale.setDefault(new Locale("ru"));
        writeMapsDatabase("INSERT INTO list_menu (id, mid, men, mru, tid) VALUES (1, '12', 'Beaches', 'Пляжи', 4), (2, '15', 'Sights', 'Места', 20)");
        model.loadMenu();
        waitFor(() -> menuTitles(activity).equals(List.of("Места", "Пляжи")));
    }

    @Test
    public void wikiCategoriesShowTheirAttractionsAsTheRoute() {
        // Category 7 lists uids 11 and 13, giving Phaselis and Moonlight Beach as the route.
        model.showWikiCategories(Set.of(7));
        waitFor(() -> model.routeList != null);
        assertEquals(List.of("Phaselis", "Moonlight Beach"), names(model.routeList));
        waitForStatus("Route: 2 places");
    }

    @Test
    public void languagesAreOrderedCurrentEnglishOthersOnceAndUnknownLast() {
        final List<LanguageItem> items = new ArrayList<>();
        for (String lang : new String[] {"xx", "de", "en", "ru", "fr", "de"}) {
            final LanguageItem item = new LanguageItem();
            item.lang = lang;
            items.add(item);
        }
        // With fr as the current language, fr comes first, en second and the unknown xx last; all
        // six items survive, both de entries included.
        Locale.setDefault(new Locale("fr"));
        final List<LanguageItem> ordered = (List<LanguageItem>) new ModelTask(model, 10).apply(items);
        final List<String> langs = new ArrayList<>();
        ordered.forEach(item -> langs.add(item.lang));
        assertEquals(6, langs.size());
        assertEquals(List.of("fr", "en"), langs.subList(0, 2));
        assertEquals("xx", langs.get(5));
        assertTrue(langs.containsAll(List.of("de", "ru")));
    }

    @Test
    public void citiesAreRemovedAndRedrawn() {
        // Removing Antalya marks regions()[1] removed, leaves Kemer as it was, and empties both
        // active_app preferences.
        model.removeCity("171");
        assertTrue(LocaleUtil.regions()[1].isRemoved);
        assertFalse(LocaleUtil.regions()[0].isRemoved);
        assertEquals("", Preferences.getString("active_app_name", null));
        assertEquals("", Preferences.getString("active_app_id", null));
        assertEquals("Removing completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        final List<RegionItem> cities = List.of(LocaleUtil.regions());
        model.showCities(cities, "Cities updated");
        assertEquals(2, activity.markerListView.getCount());
        assertEquals("Antalya", activity.markerListView.getItemAtPosition(1).toString());
        assertEquals("Cities updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A saved city without an id makes the next removal end with the error status.
        Preferences.putString("saved_cities", "[{\"name\":\"no id\"}]");
        model.removeCity("171");
        waitForStatus("Removing completed with error");
        // SetFlagAction with false answers TRUE and leaves the map downloader unavailable.
        assertEquals(Boolean.TRUE, new SetFlagAction(model, false).apply(null));
        assertFalse(model.mapDownloader.available);
    }

    @Test
    public void errorLoggersLogWhatEachKindSays() {
        final RuntimeException error = new RuntimeException("boom");
        // Twelve logger calls yield ten ERROR lines with the message, so two kinds log nothing of
        // this sort. The marker lines carry the whole exception text, the others only its message.
        for (int kind = 0; kind <= 5; kind++) {
            new ErrorLogger(kind).accept(error);
            new ModelErrorLogger(kind).accept(error);
        }
        final List<String> logged = new ArrayList<>();
        ShadowLog.getLogs().stream().filter(l -> l.type == Log.ERROR && l.msg.contains("boom"))
            .forEach(l -> logged.add(l.tag + ": " + l.msg));
        final String markers = "MarkerUtil: Error updating markers on the map: " + error;
        assertEquals(List.of("MainModel: boom", "MainModel: boom", "MainModel: boom", "MainModel: boom",
            "MainModel: boom", markers, "MainModel: Load attractions cat: boom", "MainModel: Load all attractions: boom",
            markers, "MainModel: L: boom"), logged);
    }
}
