/*
 * Builds every map file name from one stem, map_<id>_<lang>, where id is the "active_app_id"
 * preference and lang is CursorHelper.getLanguage(); each getter adds its own suffix. For example,
 * id 5 with language en gives map_5_en.sqlite, map_5_en.map and map_5_en_routing.zip.
 */
package app.util;

import helpers.CursorHelper;
import utils.Preferences;

/**
 * Names of the app's assets and map files. A map file is named from a region id and a language.
 */
public final class FileUtil {
    public static String getRegionsFile(String lang) {
        // For example, "en" gives regions_en.json.
        return "regions_" + lang + ".json";
    }

    public static String mapName(String id, String lang) {
        return "map_" + id + "_" + lang;
    }

    /**
     * The map name of the active region in the given language.
     */
    public static String mapName(String lang) {
        return mapName(Preferences.getString("active_app_id", ""), lang);
    }

    /**
     * The maps database's file name: the active region's map in the current language.
     */
    public static String databaseName() {
        // The result changes when the active region or the device language changes, so calls made
        // at different times can name different files.
        return mapName(CursorHelper.getLanguage()) + ".sqlite";
    }

    public static String getBaseMapName() {
        return mapName(CursorHelper.getLanguage()) + ".map";
    }

    public static String getRoutingDataName() {
        return mapName(CursorHelper.getLanguage()) + "_routing.zip";
    }

    public static String getMenuDataName() {
        return mapName(CursorHelper.getLanguage()) + "_menu.json";
    }

    public static String getTilesName() {
        return mapName(CursorHelper.getLanguage()) + "_tiles.mbtiles";
    }

    public static String getPoiDataName() {
        return mapName(CursorHelper.getLanguage()) + "_poi.json";
    }
}
