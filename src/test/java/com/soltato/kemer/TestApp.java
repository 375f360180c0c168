/*
 * Helpers that drive the app under Robolectric for the tests. startMain seeds the active region in
 * Preferences, runs StartActivity, builds the MainActivity it started and records every text the
 * status view then takes in STATUSES. waitFor pumps the main looper until a condition holds, and
 * waitForStatus uses it to wait for a given status. menuTitles reads the options menu the window
 * has built. writeMapsDatabase runs raw SQL against the active region's maps database and closes
 * it.
 */
package com.soltato.kemer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.Window;

import com.soltato.kemer.activities.StartActivity;
import com.soltato.kemer.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.data.AppDatabaseHolder;
import utils.Preferences;

/** Runs the app as it starts, for the tests. */
public final class TestApp {
    /** Runs the main looper until the background work has handed its result on. */
    public static void waitFor(BooleanSupplier done) {
        // The ten-second deadline is checked before each pass, so a condition that never turns
        // true fails the test with "timed out" instead of hanging it.
        final long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle() runs only the tasks already posted to the main looper. The short sleep then
            // gives background threads time to post their results, which the next pass runs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The titles of the activity's options menu, as its window last built it. */
    public static List<String> menuTitles(Activity activity) {
        // The panel state is reached by reflection with its create flag set to true. Its menu
        // field stays null until the window has built the menu, and then the loop below returns an
        // empty list.
        final Menu menu = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
            ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, true)), "menu");
        final List<String> titles = new ArrayList<>();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** Writes rows into the active region's maps database, creating it. */
    public static void writeMapsDatabase(String... inserts) {
        // The statements run in the order given and the database is closed after them, so the code
        // under test opens it afresh and sees the rows.
        final AppDatabase db = AppDatabaseHolder.getDatabase(RuntimeEnvironment.getApplication(), true);
        for (String insert : inserts) {
            db.helper.getWritableDatabase().execSQL(insert);
        }
        db.close();
    }

    /** Each text the main screen's status line has shown since it started. */
    public static final List<String> STATUSES = new ArrayList<>();

    public static void waitForStatus(String status) {
        // STATUSES keeps every text shown, so this also returns at once for a status that appeared
        // and was already replaced before the wait began.
        waitFor(() -> STATUSES.contains(status));
    }

    /** Starts the app with region 170 (Kemer) active and returns the main screen it opens. */
    public static MainActivity startMain(String savedCities) {
        // These values must be written before StartActivity is built, because it reads them to
        // choose its next screen. With a region active, it starts MainActivity.
        Preferences.putString("active_app_id", "170");
        Preferences.putString("active_app_name", "Kemer");
        Preferences.putString("saved_cities", savedCities);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The intent StartActivity started is reused, so MainActivity receives whatever
        // StartActivity put in it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity())
            .setup().get();
        // The list is cleared and the watcher attached only after setup, so texts set while
        // MainActivity was being created are not recorded.
        STATUSES.clear();
        main.statusView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged receives the whole new text, so each change adds one complete
                // entry, and repeated texts are kept.
                STATUSES.add(s.toString());
            }
        });
        return main;
    }
}
