/*
 * Reads region data from the preferences and builds placeholder lists for SQL IN clauses.
 */
package app.util;

import com.google.gson.Gson;
import com.soltato.kemer.myobjects.RegionItem;

import utils.Preferences;

public final class LocaleUtil {
    /**
     * The active region's name, empty when none is active.
     */
    public static String getActiveRegion() {
        return Preferences.getString("active_app_name", "");
    }

    /**
     * The saved regions (saved_cities), empty when there are none.
     */
    public static RegionItem[] regions() {
        final String saved = Preferences.getString("saved_cities", "");
        // Gson maps the JSON array onto RegionItem fields by name; malformed JSON makes fromJson
        // throw.
        return saved.isEmpty() ? new RegionItem[0] : new Gson().fromJson(saved, RegionItem[].class);
    }

    /**
     * Appends count placeholders, comma separated.
     */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        // A count of 3 appends "?,?,?"; a count of 0 appends nothing.
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
    }
}
