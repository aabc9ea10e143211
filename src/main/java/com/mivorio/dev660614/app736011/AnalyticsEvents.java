package com.mivorio.dev660614.app736011;

import java.util.HashMap;

/**
 * Every public method here does nothing unless isAnalyticsReady() returns true, so calls made
 * before that are dropped, not queued.
 */
@SuppressWarnings("UnusedDeclaration")
final public class AnalyticsEvents {
    /**
     * The activity type is optional: null or "" logs the event with only package_name.
     */
    public static void logPageView(String activityType) {
        if (isAnalyticsReady()) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev660614.app736011");
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            com.flurry.android.a.a("page_view", params);
        }
    }

    public static boolean isAnalyticsReady() {
        return com.flurry.android.a.a();
    }

    public static void endSession() {
        if (isAnalyticsReady()) {
            com.flurry.android.a.b();
        }
    }

    /**
     * Sends no ad details, only the package name, under the "banner_ad" event.
     */
    public static void logBannerView() {
        if (isAnalyticsReady()) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev660614.app736011");
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
