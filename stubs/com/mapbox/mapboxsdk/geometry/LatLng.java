package com.mapbox.mapboxsdk.geometry;

/**
 * Stand-in for Mapbox's LatLng: a point.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * No range check here, whereas Mapbox's LatLng rejects a NaN latitude or one outside -90 to
     * 90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
