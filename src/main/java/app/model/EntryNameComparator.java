/*
 * Orders menu items by comparing the values MenuItem.getName returns for each. Both arguments must
 * be MenuItem, or the casts throw ClassCastException.
 */
package app.model;

import app.data.MenuItem;

import java.util.Comparator;

public final class EntryNameComparator implements Comparator {
    public EntryNameComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return MenuItem.getName((MenuItem) o1).compareTo(MenuItem.getName((MenuItem) o2));
    }
}
