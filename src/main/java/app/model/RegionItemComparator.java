/*
 * Orders region items by their s_mb.a value in ascending order, boxing each value to Double so
 * that NaN sorts after all numbers.
 */
package app.model;

import com.soltato.kemer.myobjects.RegionItem;

import java.util.Comparator;

public final class RegionItemComparator implements Comparator {
    public RegionItemComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return Double.valueOf(((RegionItem)o1).s_mb.a).compareTo(Double.valueOf(((RegionItem)o2).s_mb.a));
    }
}
