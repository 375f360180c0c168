/*
 * Builds a context whose resources resolve in a chosen language, leaving the given context's
 * configuration unchanged.
 */
package utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class ContextUtil {
    /**
     * A context whose resources follow the given language.
     */
    public static Context wrap(Context context, String lang) {
        // Works on a copy so the original configuration is not modified.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang));
        return context.createConfigurationContext(configuration);
    }
}
