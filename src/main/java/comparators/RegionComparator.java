/*
 * Sorts regions by String.compareTo on their names, so the order is case sensitive by character
 * code and a null name throws.
 */
package comparators;

import com.soltato.kemer.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Orders regions by name.
 */
public final class RegionComparator implements Comparator<RegionItem> {
    @Override
    public int compare(RegionItem r1, RegionItem r2) {
        return r1.name.compareTo(r2.name);
    }
}
