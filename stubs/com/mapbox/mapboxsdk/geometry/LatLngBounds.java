package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for Mapbox's LatLngBounds: a box given by its north-east and south-west corners.
 */
public final class LatLngBounds {
    public final LatLng northEast;
    public final LatLng southWest;

    private LatLngBounds(LatLng northEast, LatLng southWest) {
        this.northEast = northEast;
        this.southWest = southWest;
    }

    /**
     * Checks nothing, whereas Mapbox's from rejects north below south and out-of-range values.
     */
    public static LatLngBounds from(double north, double east, double south, double west) {
        return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
    }

    public LatLng getNorthEast() {
        return northEast;
    }

    public LatLng getSouthWest() {
        return southWest;
    }
}
