/*
 * Sets an activity's title to the active region's name, which is empty when no region is active.
 */
package helpers;

import android.app.Activity;

import app.util.LocaleUtil;

public final class RegionHelper {
    /**
     * Puts the active region's name in the activity's title.
     */
    public static void onRegionChanged(Activity activity) {
        activity.setTitle(LocaleUtil.getActiveRegion());
    }
}
