package a2;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

/**
 * Stand-in for the advertising-id client (an ad service, not rebuilt): b reads the device's
 * "limit ad tracking" setting.
 */
public final class a_2 {
    public static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    public static a_3 b(Context context) throws b2.f_2, IOException {
        return new a_3(Settings.Secure.getInt(context.getContentResolver(), LIMIT_AD_TRACKING, 0) != 0);
    }

    /** The advertising info: b is "limit ad tracking". */
    public static final class a_3 {
        public final boolean b;

        public a_3(boolean limitAdTracking) {
            this.b = limitAdTracking;
        }
    }
}
