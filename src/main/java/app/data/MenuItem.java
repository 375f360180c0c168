/*
 * Holds one menu row's names in seven languages and picks one by the language that CursorHelper
 * reports.
 */
package app.data;

import helpers.CursorHelper;

/**
 * A row of list_menu: mid holds category ids, the m.. fields the name in each language.
 */
public class MenuItem {
    public String mid;
    public String mru;
    public String men;
    public String mde;
    public String mfr;
    public String mit;
    public String mpt;
    public String mes;

    /**
     * The item's name in the current language.
     */
    public static String getName(MenuItem item) {
        // Any language other than ru, de, fr, it, pt and es falls back to men; for example, "tr"
        // returns men. A null language makes the String switch throw NullPointerException.
        switch (CursorHelper.getLanguage()) {
            case "ru":
                return item.mru;
            case "de":
                return item.mde;
            case "fr":
                return item.mfr;
            case "it":
                return item.mit;
            case "pt":
                return item.mpt;
            case "es":
                return item.mes;
            default:
                return item.men;
        }
    }
}
