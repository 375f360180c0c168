/*
 * Plain holder: catid ties the title to a category, and lang names its language.
 */
package app.data;

/**
 * A row of wiki_category_name: a category's title in one language.
 */
public class LanguageItem {
    public int id;
    public String lang;
    public int catid;
    public String title;
}
