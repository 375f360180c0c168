/*
 * Plain holder; lat and lng are boxed so they may be null, while uid is a plain int.
 */
package app.data;

/**
 * A row of the full-text table virtual_points.
 */
public class VirtualPoint {
    public String title;
    public Double lat;
    public Double lng;
    public int uid;
}
