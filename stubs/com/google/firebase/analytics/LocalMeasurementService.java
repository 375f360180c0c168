package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.measurement.MeasurementService;
import app.measurement.ResultCallback;

/**
 * Stand-in for the measurement service: records the ad unit exposures, keeps the enabled flag and
 * answers the GMP app id from the app's google_app_id string.
 */
public final class LocalMeasurementService implements MeasurementService {
    public final String appId;
    public final Map<String, Long> exposures = new HashMap<>();
    public boolean enabled = true;

    public LocalMeasurementService(Context context) {
        appId = context.getString(context.getResources()
            .getIdentifier("google_app_id", "string", context.getPackageName()));
    }

    @Override
    public synchronized void beginAdUnitExposure(String adUnitId, long timestamp) {
        exposures.put(adUnitId, timestamp);
    }

    @Override
    public void getGmpAppId(ResultCallback callback) {
        callback.onResult(appId);
    }

    @Override
    public synchronized void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
