/*
 * Builds a region's map name through FileUtil.mapName with the language CursorHelper reports, so
 * the name follows the app language.
 */
package app.maps;

import app.util.FileUtil;
import helpers.CursorHelper;

public final class MapNames {
    /**
     * The map name of a region in the current language.
     */
    public static String fileNameOf(String id) {
        return FileUtil.mapName(id, CursorHelper.getLanguage());
    }
}
