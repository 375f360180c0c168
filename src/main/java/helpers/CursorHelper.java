/*
 * Chooses the content language and wraps cursor column lookup.
 */
package helpers;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class CursorHelper {
    /**
     * Locale.getLanguage returns lowercase ISO codes, which are matched against this list.
     */
    public static final List<String> LANGUAGES = Arrays.asList("ru", "en", "fr", "es", "de", "it", "pt");

    /**
     * The device language when the app has it, else "en".
     */
    public static String getLanguage() {
        final String language = Locale.getDefault().getLanguage();
        // A German device gives "de", while a Japanese one gives "ja", which is not listed, so it
        // falls back to "en".
        return LANGUAGES.contains(language) ? language : "en";
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        // Throws IllegalArgumentException when the cursor has no such column.
        return cursor.getColumnIndexOrThrow(name);
    }
}
