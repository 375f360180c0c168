package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

/**
 * Stand-in for the advertising-id client (an ad service, not rebuilt): getAdvertisingIdInfo reads
 * the device's "limit ad tracking" setting.
 */
public final class AdvertisingIdClient {
    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    /**
     * Reads the setting directly and has no main-thread check, whereas the real client binds to
     * Play services and throws on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException, IOException {
        return new Info(Settings.Secure.getInt(context.getContentResolver(), LIMIT_AD_TRACKING, 0) != 0);
    }

    /** The advertising info. */
    public static final class Info {
        public final boolean limitAdTracking;

        public Info(boolean limitAdTracking) {
            this.limitAdTracking = limitAdTracking;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
