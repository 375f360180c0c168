/*
 * Shares one GraphHopper routing graph; graphHopper stays null until some caller assigns it, so
 * readers must check for null.
 */
package app.service;

import android.content.Context;

import com.graphhopper.GraphHopper;

/**
 * Holds the routing graph that MapLoadDispatcher loads.
 */
public final class RouteService {
    public final Context context;
    public GraphHopper graphHopper;

    public RouteService(Context context) {
        this.context = context;
    }
}
