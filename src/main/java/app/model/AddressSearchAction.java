/*
 * Holds several RxJava steps in one class, picked by `kind`, and the type of `arg` depends on that
 * kind. Kind 0 runs a full-text search on the `virtual_addr` table and appends the hits, as
 * `Attraction`s, to the list it receives. Kind 1 deletes a file under the app files folder and
 * reports success. Kind 3 filters a list by name. Every other kind copies the `File` in `arg` to
 * the app database path. As a `Consumer`, it stores the received list as the city list, resets the
 * map markers and shows `arg` as an error message.
 */
package app.model;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.AppDatabaseHolder;
import app.data.Attraction;
import app.data.VirtualAddress;
import app.files.FileCopier;
import app.io.IoUtil;
import app.store.CityStore;
import app.service.MapDownloader;
import app.strings.StringUtil;
import app.util.FileUtil;
import app.util.LocaleUtil;
import helpers.CursorHelper;
import dao.AppDao;

import com.soltato.kemer.db.AppDatabase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class AddressSearchAction implements Function<Object, Object>, Consumer<Object> {
    public final int kind;
    public final MainModel model;
    public final Object arg;

    public AddressSearchAction(MainModel model, Object arg, int kind) {

        this.kind = kind;
        this.model = model;
        this.arg = arg;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        int i = 0;
        switch (this.kind) {
            case 0:
                String searchText = (String) this.arg;
                List<Attraction> list = (List) obj;
                ArrayList<Attraction> found = new ArrayList<>();
                // The search text must yield at least one word, since `get(0)` is read without a
                // size check. Each word gets a trailing `*` for prefix matching, and the words are
                // joined by spaces, so "old town" becomes "old* town*".
                ArrayList words = CityStore.parseList(searchText);
                String[] terms = new String[1];
                terms[0] = StringUtil.appendToString(new StringBuilder(), (String) words.get(0), "*");
                for (int wordIndex = 1; wordIndex < words.size(); wordIndex++) {
                    terms[0] = StringUtil.appendToString(StringUtil.builderOf(terms[0], " "), (String) words.get(wordIndex), "*");
                }
                AppDatabase mapsDb = AppDatabaseHolder.getDatabase(model.cities.context, false);
                AppDao dao = mapsDb.listMenuDao();
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ");
                builder.append("*");
                builder.append(" FROM virtual_addr WHERE search MATCH ");
                // Only one placeholder is written, and the loop below runs once, so the whole
                // query string is bound as a single `MATCH` argument.
                LocaleUtil.appendPlaceholders(builder, 1);
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), 1);
                int bindIndex = 1;
                for (int index = 0; index < 1; index++) {
                    String term = terms[index];
                    if (term == null) {
                        query.bindNull(bindIndex);
                    } else {
                        query.bindString(bindIndex, term);
                    }
                    bindIndex++;
                }
                // Room throws here when called on the main thread, so kind 0 must run on a
                // background scheduler.
                dao.db.assertNotMainThread();
                Cursor cursor = DBUtil.query(dao.db, query);
                ArrayList<VirtualAddress> addresses;
                // The `finally` block closes the cursor and releases the pooled query even when a
                // column lookup throws, for example when a column is missing.
                try {
                    int addrIndex = CursorHelper.getColumnIndexOrThrow(cursor, "addr");
                    int searchIndex = CursorHelper.getColumnIndexOrThrow(cursor, "search");
                    int latIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lat");
                    int lngIndex = CursorHelper.getColumnIndexOrThrow(cursor, "lng");
                    addresses = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        VirtualAddress address = new VirtualAddress();
                        address.addr = cursor.getString(addrIndex);
                        cursor.getString(searchIndex);
                        address.lat = cursor.getDouble(latIndex);
                        address.lng = cursor.getDouble(lngIndex);
                        addresses.add(address);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                // The database is closed only after the cursor has been fully read and closed,
                // because rows cannot be read from a closed database.
                mapsDb.close();
                for (VirtualAddress address : addresses) {
                    Attraction attraction = new Attraction();
                    attraction.name = address.addr;
                    attraction.lat = address.lat;
                    attraction.lng = address.lng;
                    // Each search gives every hit a fresh random `uid`, so the same address gets
                    // different ids on repeated searches, and ids may collide.
                    attraction.uid = new Random().nextInt();
                    found.add(attraction);
                }
                // The incoming list is changed in place and returned, with the address hits after
                // whatever it already held.
                list.addAll(found);
                return list;
            case 1:
                MapDownloader mapDownloader = this.model.mapDownloader;
                File file = new File(mapDownloader.context.getFilesDir(), (String) this.arg);
                try {
                    IoUtil.delete(file);
                    // `i` becomes 1 only when `delete` returns without throwing, so the `Boolean`
                    // result is true only for a completed deletion.
                    i = 1;
                } catch (IOException unused) {
                    // deletion failed; reported as false
                }
                return Boolean.valueOf(i != 0);
            // `default` sits before `case 3`, but the switch still sends kind 3 to its own case.
            // Kind 2 and any unlisted kind reach the copy.
            default:
                return FileCopier.copy((File) this.arg, new File(this.model.context.getFilesDir(), FileUtil.databaseName()).getCanonicalPath());
            case 3:
                List items = (List) obj;
                String text = (String) this.arg;
                return MainModel.filterByName(text, items);
        }
    }

    @Override
    public final void accept(Object obj) {
        String message = (String) this.arg;
        // Replaces the model's city list with the emitted value before the markers are cleared and
        // redrawn.
        model.cityList = (List) obj;
        model.markers.clear();
        model.markers.redraw();
        model.dialogs.showError(message);
    }
}
