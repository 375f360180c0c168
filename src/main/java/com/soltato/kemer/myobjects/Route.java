/*
 * A mutable latitude and longitude pair used as a route end point.
 */
package com.soltato.kemer.myobjects;

/**
 * A route's end point.
 */
public class Route {
    public double lat;
    public double lng;

    public Route(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
