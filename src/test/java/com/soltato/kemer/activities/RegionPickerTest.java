/*
 * Tests StartActivity's routing and ChangeRegionActivity's region list, search filter and region
 * picking under Robolectric. State is read from the same Preferences store the app uses and from
 * the activity's package-visible fields (adapter, listView, filteredRegions, regions,
 * progressBar). The default locale is restored after each test. Tests that pick a region wait
 * through TestApp.waitFor until the activity finishes before they check the screen it started and
 * the toast it showed.
 */
package com.soltato.kemer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.soltato.kemer.TestApp.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.soltato.kemer.MainActivity;
import com.soltato.kemer.R;
import com.soltato.kemer.myobjects.RegionItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {
    /**
     * JUnit builds a new instance for each test, so this captures the default locale before that
     * test runs. restoreLocale puts it back, so a locale set in one test does not leak into later
     * ones.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Keeps the adapter's order, so the assertions check both which regions are shown and the
     * order they appear in.
     */
    static List<String> names(RegionItem[] items) {
        final List<String> names = new ArrayList<>();
        for (RegionItem item : items) {
            names.add(item.name);
        }
        return names;
    }

    @Test
    public void startOpensThePickerWithoutAnActiveRegion() {
        // Nothing is set in Preferences here. Start fills db_folder with the app's databases
        // folder, makes 170 the active id, opens the region picker and finishes itself.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final String folder = Preferences.getString("db_folder", null);
        assertTrue(folder.endsWith("/databases/"));
        assertEquals("170", Preferences.getString("active_app_id", null));
        assertEquals(ChangeRegionActivity.class.getName(),
            shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void startKeepsTheFolderAndOpensTheMainScreenWithAnActiveRegion() {
        // When a folder is already stored it is kept unchanged. The active id still reads 170
        // after start, and because a region is active, MainActivity is opened instead of the
        // picker.
        Preferences.putString("db_folder", "/kept/");
        Preferences.putString("active_app_id", "172");
        Preferences.putString("active_app_name", "Alanya");
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals("/kept/", Preferences.getString("db_folder", null));
        assertEquals("170", Preferences.getString("active_app_id", null));
        assertEquals(MainActivity.class.getName(),
            shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheRegionsOfTheLanguageWithAMap() {
        // Under a Russian default locale the list shows four names in Russian, in this order. The
        // activity's own configuration is switched to Russian as well.
        Locale.setDefault(new Locale("ru"));
        final ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        assertEquals(List.of("Кемер", "Анталья", "Аланья", "Анталийская область"), names(activity.adapter.items));
        assertEquals(4, activity.listView.getCount());
        assertEquals("ru", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Under Japanese, the first region reads "Kemer", the same name the English list shows in
        // the search test below.
        Locale.setDefault(Locale.JAPANESE);
        final ChangeRegionActivity fallback = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        assertEquals("Kemer", fallback.regions[0].name);
    }

    @Test
    public void searchFiltersFromTwoCharactersAndResets() {
        final ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        final SearchView search = activity.findViewById(R.id.region_search_view);
        // The match ignores case and looks anywhere in the name. "AN" keeps Alanya, Antalya and
        // Antalya Province and drops Kemer.
        search.setQuery("AN", false);
        assertEquals(List.of("Alanya", "Antalya", "Antalya Province"), names(activity.adapter.items));
        // This is an identity check: the adapter shows the very array held in filteredRegions, not
        // a copy of it.
        assertTrue(activity.filteredRegions == activity.adapter.items);
        // A one-letter query leaves the previous filter in place, so the count stays at 3.
        search.setQuery("k", false);
        assertEquals(3, activity.adapter.getCount());
        // An empty query sets filteredRegions to null, and all 4 regions come back.
        search.setQuery("", false);
        assertNull(activity.filteredRegions);
        assertEquals(4, activity.adapter.getCount());
        // "prov" matches only "Antalya Province".
        search.setQuery("prov", false);
        assertEquals(1, activity.adapter.getCount());
        // Closing the search view resets the list in the same way an empty query does.
        activity.onClose();
        assertNull(activity.filteredRegions);
        assertEquals(4, activity.adapter.getCount());
    }

    @Test
    public void pickingARegionSavesItAndOpensTheMainScreen() {
        // The saved list starts as 170 followed by 171.
        Preferences.putString("saved_cities",
            "[{\"id\":\"170\",\"name\":\"Kemer\"},{\"id\":\"171\",\"name\":\"Antalya\"}]");
        final ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        // After the "kem" filter, Kemer is the only row, so position 0 below is Kemer (id 170).
        activity.onQueryTextChange("kem");
        activity.listView.performItemClick(activity.listView, 0, 0);

        // The picked id is moved to the end of the saved list rather than stored twice, so 170,
        // 171 becomes 171, 170.
        assertEquals("[\"171\", \"170\"]", savedIds());
        assertEquals("170", Preferences.getString("active_app_id", null));
        assertEquals("Kemer", Preferences.getString("active_app_name", null));
        assertEquals("Kemer", activity.getTitle().toString());
        // While the switch runs, the list is hidden and the progress bar is shown, and the title
        // already shows the picked region's name.
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        waitFor(activity::isFinishing);
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No maps file exists for 170 in the fresh folder, so a toast reports the size of the
        // download.
        assertEquals("Map to download: 85.4 MB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingARegionWhoseMapIsThereSaysNothing() throws Exception {
        // A folder under the files dir is used so the test can create a maps file in it. waitFor
        // is needed because the activity creates the folder off the main thread.
        final File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "db");
        Preferences.putString("db_folder", folder.getPath());
        final ChangeRegionActivity activity = Robolectric.buildActivity(ChangeRegionActivity.class).setup().get();
        waitFor(folder::isDirectory);
        // In the unfiltered English list, position 2 is Alanya, whose id is 172. Its file is named
        // map_172_en.sqlite, and creating that file means a map is already in place, so no toast
        // is shown.
        assertTrue(new File(folder, "map_172_en.sqlite").createNewFile());
        activity.listView.performItemClick(activity.listView, 2, 2);
        // saved_cities was empty, so the picked region is the only entry.
        assertEquals("[\"172\"]", savedIds());
        waitFor(activity::isFinishing);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Wraps each id in quotes and relies on List.toString, which gives the form ["171", "170"]
     * with ", " between the entries.
     */
    private static String savedIds() {
        final List<String> ids = new ArrayList<>();
        for (RegionItem item : new Gson().fromJson(Preferences.getString("saved_cities", ""), RegionItem[].class)) {
            ids.add("\"" + item.id + "\"");
        }
        return ids.toString();
    }
}
