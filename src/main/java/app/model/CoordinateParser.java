/*
 * Maps one RxJava input according to `kind`. Kind 0 parses "lat lng" text into a coordinate
 * `Attraction` and appends it to the incoming list. Kinds 1 to 3 download, delete or validate a
 * map chosen by the id in `arg`. Kind 4 filters the list inside a `Pair`, and any other kind
 * copies a `File` into the app files folder.
 */
package app.model;

import android.util.Pair;

import app.data.Attraction;
import app.files.FileCopier;
import app.maps.MapNames;
import utils.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import io.reactivex.functions.Function;

public final class CoordinateParser implements Function<Object, Object> {
    public final int kind;
    public final MainModel model;
    public final Object arg;

    public CoordinateParser(MainModel model, Object arg, int kind) {

        this.kind = kind;
        this.model = model;
        this.arg = arg;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                String text = (String) this.arg;
                List<Attraction> list = (List) obj;
                // Turning ", " into a space first lets "36.88, 30.70" split at the space. Any
                // remaining commas later become decimal points, so "36,88 30,70" gives lat "36.88"
                // and lng " 30.70". `parseDouble` trims the leading space, but a second space
                // leaves extra text in the longitude, which then fails to parse.
                char[] charArray = text.replaceAll(", ", " ").toCharArray();
                String latText = "";
                String lngText = "";
                char part = 0;
                // Text before the first space is the latitude, the rest the longitude
                for (char ch : charArray) {
                    if (ch == ' ') {
                        part = 1;
                    }
                    StringBuilder sb = new StringBuilder();
                    if (part == 0) {
                        sb.append(latText);
                        sb.append(ch);
                        latText = sb.toString().replaceAll(",", ".");
                    } else {
                        sb.append(lngText);
                        sb.append(ch);
                        lngText = sb.toString().replaceAll(",", ".");
                    }
                }
                // -1.0 marks a failed parse, so when either value is unparsable, or is exactly -1,
                // nothing is added to the list.
                double lat = -1.0d;
                try {
                    lat = Double.parseDouble(latText);
                } catch (NumberFormatException e) {
                    // not a number; stays -1.0
                }
                double lng = -1.0d;
                try {
                    lng = Double.parseDouble(lngText);
                } catch (NumberFormatException e2) {
                    // not a number; stays -1.0
                }
                if (!(lat == -1.0d || lng == -1.0d)) {
                    Attraction attraction = new Attraction();
                    attraction.lat = lat;
                    attraction.lng = lng;
                    attraction.uid = new Random().nextInt();
                    // The label uses four decimals in the default locale. Latitude 36.88412 and
                    // longitude 30.7 give "36.8841, 30.7000", and a comma-decimal locale prints
                    // "36,8841, 30,7000".
                    attraction.name = String.format(Locale.getDefault(), "%.4f, %.4f", Double.valueOf(lat), Double.valueOf(lng));
                    list.add(attraction);
                }
                return list;
            case 1:
                String id = (String) this.arg;
                this.model.mapDownloader.download(id);
                return Boolean.TRUE;
            case 2:
                String mapId = (String) this.arg;
                // The path is the folder stored under "db_folder" plus the name mapped from the id
                // and ".sqlite". The result of `delete` is ignored, so `TRUE` is returned even
                // when no file was removed.
                File mapFile = new File(Preferences.getString("db_folder", null), MapNames.fileNameOf(mapId) + ".sqlite");
                mapFile.delete();
                return Boolean.TRUE;
            case 3:
                return this.model.validateMap((String) this.arg);
            case 4:
                String filterText = (String) this.arg;
                Pair pair = (Pair) obj;
                // The `Integer` in `first` is kept and only the list in `second` is filtered by
                // name.
                return new Pair<>((Integer) pair.first, MainModel.filterByName(filterText, (List) pair.second));
            default:
                File file = (File) this.arg;
                return FileCopier.copy(file, this.model.context.getFilesDir().getCanonicalPath());
        }
    }
}
