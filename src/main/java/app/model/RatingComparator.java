/*
 * Orders attractions by rating in ascending order. Null ratings come before any non-null rating,
 * and two nulls compare equal. Example: ratings 4, null, 2 sort to null, 2, 4.
 */
package app.model;

import app.data.Attraction;

import java.util.Comparator;

public final class RatingComparator implements Comparator {

    public RatingComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        Attraction first = (Attraction) o1;
        Attraction second = (Attraction) o2;
        return first.rating == null && second.rating == null ? 0
                : second.rating == null ?
                1 : (first.rating == null ?
                -1 : first.rating.compareTo(second.rating));
    }
}
