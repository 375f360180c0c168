/*
 * Holds one point's columns as public fields. The boxed types let a column be null, while id is a
 * plain int that defaults to 0.
 */
package app.data;

/**
 * A point of the maps database (table points), or a search result shown like one.
 */
public class Attraction implements Cloneable {
    public int id;
    public String name;
    public String icon;
    public Double lat;
    public Double lng;
    public Integer uid;
    public String lang;
    public Integer rating;
    public Integer mapId;
    public String desc;
    public String descu;
    public Integer fav;
    public String owner;
    public String pic_a;
    public Integer tid;

    /**
     * A shallow copy, or null when it can't be copied.
     */
    @Override
    public Attraction clone() {
        try {
            // super.clone copies field values, so the copy shares the same String and boxed
            // objects, all of which are immutable.
            return (Attraction) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Widgets that show items by toString therefore show the name.
        return name;
    }
}
