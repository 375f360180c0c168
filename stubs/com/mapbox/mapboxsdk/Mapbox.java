package com.mapbox.mapboxsdk;

import android.content.Context;

/**
 * Stand-in for the Mapbox SDK's entry (a map renderer, not rebuilt): keeps the application context.
 */
public final class Mapbox {
    public static Mapbox instance;
    public final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    /**
     * Ignores the token and makes a new instance on each call, whereas the SDK keeps one instance
     * and stores the token.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        instance = new Mapbox(context.getApplicationContext());
        return instance;
    }

    public static Context getApplicationContext() {
        return instance.context;
    }
}
