package app.model;

import app.data.Attraction;

import java.util.Comparator;

/**
 * Orders by rating ascending, with null ratings before any value; two nulls compare equal.
 */
public final class RatingComparator implements Comparator {

    public RatingComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Attraction p = (Attraction) o1;
        Attraction p2 = (Attraction) o2;
        return p.rating == null && p2.rating == null ? 0
                : p2.rating == null ?
                1 : (p.rating == null ?
                -1 : p.rating.compareTo(p2.rating));
    }
}
