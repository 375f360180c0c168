/*
 * Keeps a context and splits search queries into words.
 */
package app.store;

import android.content.Context;

import java.util.ArrayList;

public final class CityStore {
    public final Context context;

    public CityStore(Context context) {
        this.context = context;
    }

    /**
     * The words of a query.
     */
    public static ArrayList<String> parseList(String query) {
        final ArrayList<String> words = new ArrayList<>();
        // Trimming first avoids a leading empty token, so "  a  b " gives ["a", "b"]; an all-blank
        // query splits to one empty string, which the check below drops, leaving an empty list.
        for (String word : query.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
