/*
 * resolve is static and delegates to FileUtil.mapName for the active region. lookup checks for
 * <name>.sqlite in db_folder, so it pairs with resolve's output: resolve("en") followed by lookup
 * tells whether map_<id>_en.sqlite exists.
 */
package utils;

import android.content.Context;

import java.io.File;

import app.util.FileUtil;

/**
 * Names the active region's map and tells whether its file is in the map folder.
 */
public final class NameResolver {
    public final Context context;

    public NameResolver(Context context) {
        this.context = context;
    }

    public static String resolve(String locale) {
        return FileUtil.mapName(locale);
    }

    public Boolean lookup(String name) {
        return new File(Preferences.getString("db_folder", ""), name + ".sqlite").isFile();
    }
}
