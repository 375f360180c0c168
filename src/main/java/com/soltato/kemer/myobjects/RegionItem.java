/*
 * Plain data for one region, filled by Gson from the saved_cities JSON by field name. toString
 * returns the name, which is the text list rows display.
 */
package com.soltato.kemer.myobjects;

/**
 * A region of the regions asset: c1 and c3 bound its longitude, c2 and c4 its latitude.
 */
public class RegionItem {
    public String id;
    public String name;
    public Size s_mb;
    public double c1;
    public double c2;
    public double c3;
    public double c4;
    public boolean isRemoved;

    @Override
    public String toString() {
        return name;
    }

    /**
     * value is the map's download size in MB, a the region's area.
     */
    public static class Size {
        public double value;
        public double a;
    }
}
