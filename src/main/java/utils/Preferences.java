/*
 * Static access to the application's default SharedPreferences, reached through
 * MyApplication.instance on every call, so that field must be set before any use.
 */
package utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltato.kemer.MyApplication;

/**
 * The app's settings: the default SharedPreferences of the application.
 */
public final class Preferences {
    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
