package com.google.firebase.analytics;

import android.content.Context;

import app.measurement.MeasurementClient;

/**
 * Stand-in for the analytics SDK's entry: one instance whose {@code client} is the app's MeasurementClient
 * over the measurement-service stand-in.
 */
public final class FirebaseAnalytics {
    public static FirebaseAnalytics instance;

    public final MeasurementClient client;

    private FirebaseAnalytics(Context context) {
        client = new MeasurementClient(new LocalMeasurementService(context));
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }
}
