/*
 * A fixed pair of route end points; the Route objects inside remain mutable.
 */
package com.soltato.kemer.myobjects;

/**
 * The start and end of the route to build.
 */
public class RoutePair {
    public final Route start;
    public final Route end;

    public RoutePair(Route start, Route end) {
        this.start = start;
        this.end = end;
    }
}
