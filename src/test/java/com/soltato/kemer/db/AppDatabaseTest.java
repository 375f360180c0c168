/*
 * Tests the Room database that AppDatabaseHolder opens for the active region. The file name is
 * taken from active_app_id, as map_170_en.sqlite for 170. The tests check that a fresh file gets
 * every table, including two FTS3 virtual tables, and that rows survive a reopen. A file copied in
 * from another region opens when its schema matches and is refused with Room's Expected/Found
 * message when it does not. Raw queries bind values and match full text, and the DAOs returned by
 * getDatabase are cached.
 */
package com.soltato.kemer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AppDatabaseHolder;
import app.data.Attraction;
import app.util.FileUtil;
import utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void activeRegion() {
        // Every test starts on region 170, so getDatabase opens map_170_en.sqlite unless a test
        // switches the region.
        Preferences.putString("active_app_id", "170");
    }

    /**
     * Runs the SQL through Room with no bound arguments and collects the first column as strings.
     * try-with-resources closes the cursor even when an assertion fails.
     */
    private static List<String> column(AppDatabase db, String sql) {
        final List<String> values = new ArrayList<>();
        try (Cursor cursor = DBUtil.query(db, RoomSQLiteQuery.acquire(sql, 0))) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * Writes straight through the open helper, bypassing the DAOs, so tests can insert rows that
     * no DAO writes.
     */
    static void exec(AppDatabase db, String sql) {
        db.helper.getWritableDatabase().execSQL(sql);
    }

    @Test
    public void freshDatabaseGetsTheTablesAndKeepsRowsOnReopen() {
        AppDatabase db = AppDatabaseHolder.getDatabase(context, true);
        assertTrue(context.getDatabasePath("map_170_en.sqlite").isFile());
        assertTrue(column(db, "SELECT name FROM sqlite_master").containsAll(List.of("list_menu", "points",
            "room_master_table", "virtual_addr", "virtual_points", "wiki_category", "wiki_category_name")));
        // Only the two virtual tables are created with FTS3, and the ORDER BY fixes their order
        // for the comparison.
        assertEquals(List.of("virtual_addr", "virtual_points"),
            column(db, "SELECT name FROM sqlite_master WHERE sql LIKE '%USING FTS3%' ORDER BY name"));
        exec(db, "INSERT INTO list_menu (id, mid, tid) VALUES (1, '12', 4)");
        // The DAO getters cache their instances: repeated calls give the same object, and
        // different DAOs are distinct objects. attrCatListDao keeps a reference to this database.
        assertSame(db.poiDao(), db.poiDao());
        assertNotSame(db.poiDao(), db.addressDao());
        assertSame(db, db.attrCatListDao().db);
        db.close();

        db = AppDatabaseHolder.getDatabase(context, true);
        assertEquals(List.of("12"), column(db, "SELECT mid FROM list_menu"));
        // Room writes the schema's identity hash into room_master_table when it creates the file.
        // Any change to an entity changes the hash, and this literal would then have to change
        // too.
        assertEquals(List.of("f84fe304236d81655b8a7e87712729fa"), column(db, "SELECT identity_hash FROM room_master_table"));
        db.close();
    }

    /** Makes the maps database of region 171 with a row, then puts its file in place of region 170's. */
    private void downloaded(String... changes) throws Exception {
        Preferences.putString("active_app_id", "171");
        // Deleting first makes getDatabase create 171's file fresh, so inserting id 7 cannot
        // collide with a row left by an earlier call.
        context.deleteDatabase("map_171_en.sqlite");
        final AppDatabase made = AppDatabaseHolder.getDatabase(context, true);
        // This row marks the copy: reading Moonlight Beach from 170's file proves it is 171's
        // file.
        exec(made, "INSERT INTO points (id, title, lat, lng) VALUES (7, 'Moonlight Beach', 36.6, 30.56)");
        for (String change : changes) {
            exec(made, change);
        }
        made.close();
        // Switching back to 170 makes FileUtil.databaseName() name 170's file. deleteDatabase also
        // removes its journal side files, so none of them are applied to the copied file.
        Preferences.putString("active_app_id", "170");
        context.deleteDatabase(FileUtil.databaseName());
        Files.copy(context.getDatabasePath("map_171_en.sqlite").toPath(),
            context.getDatabasePath(FileUtil.databaseName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void downloadedDatabaseOpensWhenItsSchemaMatches() throws Exception {
        downloaded();
        final AppDatabase db = AppDatabaseHolder.getDatabase(context, true);
        assertEquals(List.of("Moonlight Beach"), column(db, "SELECT title FROM points"));
        db.close();
    }

    @Test
    public void downloadedDatabaseWithAnotherSchemaIsRefused() throws Exception {
        // Each pair drops one table and recreates it with a definition that differs from what the
        // app's schema expects.
        final String[][] changes = {
            {"DROP TABLE wiki_category", "CREATE TABLE wiki_category (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL,"
                + " `lang` TEXT NOT NULL, PRIMARY KEY(`id`))"},
            {"DROP TABLE wiki_category_name", "CREATE TABLE wiki_category_name (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL,"
                + " `catid` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`id`))"},
            {"DROP TABLE virtual_addr", "CREATE VIRTUAL TABLE virtual_addr USING FTS3(`addr` TEXT, `lat` REAL, `lng` REAL)"},
        };
        // The "(" stops "wiki_category" from matching inside the message about
        // "wiki_category_name".
        final String[] tables = {"wiki_category(", "wiki_category_name(", "virtual_addr("};
        for (int i = 0; i < changes.length; i++) {
            // A fresh copy is made for each case, so each refusal comes from exactly one changed
            // table.
            downloaded(changes[i]);
            // getDatabase itself throws, so the schema check runs as soon as the file is opened,
            // not at the first query.
            final IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> AppDatabaseHolder.getDatabase(context, true));
            assertTrue(e.getMessage(), e.getMessage().contains(tables[i]) && e.getMessage().contains(" Expected:\n")
                && e.getMessage().contains(" Found:\n"));
        }
    }

    @Test
    public void queriesBindValuesAndMatchFullText() {
        final AppDatabase db = AppDatabaseHolder.getDatabase(context, true);
        exec(db, "INSERT INTO points (id, title, lat, lng, owner) VALUES (3, 'Olympos', 36.4, 30.47, NULL)");
        exec(db, "INSERT INTO virtual_points (title, lat, lng, uid) VALUES ('Kemer Marina', 36.6, 30.57, 9)");
        // The second argument is the number of arguments. Bind indexes start at 1, in the order of
        // the ? marks.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id, title, owner FROM points WHERE id = ? AND title = ?", 2);
        query.bindLong(1, 3);
        query.bindString(2, "Olympos");
        try (Cursor cursor = DBUtil.query(db.poiDao().db, query)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(3, cursor.getInt(0));
            assertEquals("Olympos", cursor.getString(1));
            // The owner column was inserted as NULL and reads back as null.
            assertTrue(cursor.isNull(2));
        }
        final RoomSQLiteQuery match = RoomSQLiteQuery.acquire("SELECT uid FROM virtual_points WHERE title MATCH ?", 1);
        // The trailing * makes this a prefix match, so "mari*" matches the word "Marina" in "Kemer
        // Marina".
        match.bindString(1, "mari*");
        try (Cursor cursor = DBUtil.query(db, match)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(9, cursor.getInt(0));
        }
        db.close();
        // Once closed, the database throws IllegalStateException on any query.
        assertThrows(IllegalStateException.class, () -> column(db, "SELECT id FROM points"));

        // Opened with false, the database's main-thread check throws, because the test itself runs
        // on the main thread.
        final AppDatabase guarded = AppDatabaseHolder.getDatabase(context, false);
        assertThrows(IllegalStateException.class, guarded::assertNotMainThread);
        guarded.close();
    }

    @Test
    public void attractionsByQueryTakeTheCategoriesOfTheMenuId() {
        final AppDatabase db = AppDatabaseHolder.getDatabase(context, true);
        // The three points fall in categories 12, 15 and 20.
        exec(db, "INSERT INTO points (id, title, lat, lng, uid, rp, cat_id, fav, pic_a)"
            + " VALUES (1, 'Phaselis', 36.52, 30.55, 11, 5, 12, NULL, 'p.jpg'),"
            + " (2, 'Goynuk Canyon', 36.67, 30.52, NULL, NULL, 15, 1, NULL),"
            + " (3, 'Tahtali', 36.54, 30.44, 13, 4, 20, NULL, NULL)");
        // The argument is a comma-separated list of category ids. "12, 15" returns Phaselis and
        // Goynuk Canyon and leaves out Tahtali (category 20). The rows map title to name, rp to
        // rating and cat_id to mapId.
        final List<Attraction> found = db.attrCatDao().getAttractionsByQuery("12, 15");
        assertEquals(2, found.size());
        final Attraction first = found.get(0);
        assertEquals("Phaselis", first.name);
        assertEquals(Integer.valueOf(11), first.uid);
        assertEquals(Integer.valueOf(5), first.rating);
        assertEquals(Integer.valueOf(12), first.mapId);
        assertNull(first.fav);
        assertEquals("p.jpg", first.pic_a);
        assertEquals(36.52, first.lat, 0);
        // Goynuk Canyon comes second, and its NULL uid stays null rather than turning into 0.
        assertNull(found.get(1).uid);
        assertTrue(db.attrCatDao().getAttractionsByQuery("99").isEmpty());
        db.close();
    }
}
