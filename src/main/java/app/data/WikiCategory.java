/*
 * Holds only a point uid, as a one-column query result.
 */
package app.data;

/**
 * A row of wiki_category: the uid of a point in a category.
 */
public class WikiCategory {
    public int uid;
}
