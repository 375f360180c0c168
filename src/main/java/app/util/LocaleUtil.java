package app.util;

import utils.Preferences;

public final class LocaleUtil {
    /**
     * The active region's name, empty when none is active.
     */
    public static String getActiveRegion() {
        return Preferences.getString("active_app_name", "");
    }

    /**
     * Appends count placeholders, comma separated.
     */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
    }
}
