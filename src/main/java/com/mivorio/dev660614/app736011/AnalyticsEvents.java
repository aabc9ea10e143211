/*
 * Reports page views, banner impressions and app launches to the FlurryAgent analytics library,
 * each tagged with this app's package name. Each logging call and endSession first checks that an
 * analytics session is active, so calls made outside a session are dropped rather than queued.
 * LaunchListener logs the launch event once a session begins.
 */
package com.mivorio.dev660614.app736011;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;

@SuppressWarnings("UnusedDeclaration")
final public class AnalyticsEvents {
    public static void logPageView(String activityType) {
        if (isAnalyticsReady()) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev660614.app736011");
            // A null or empty type leaves the activity_type key out, so the event carries only the
            // package name.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }
            FlurryAgent.logEvent("page_view", params);
        }
    }

    public static boolean isAnalyticsReady() {
        return FlurryAgent.isSessionActive();
    }

    public static void endSession() {
        if (isAnalyticsReady()) {
            FlurryAgent.onEndSession(MivorioApplication.getInstance());
        }
    }

    public static void logBannerView() {
        if (isAnalyticsReady()) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev660614.app736011");
            FlurryAgent.logEvent("banner_ad", params);
        }
    }

    /**
     * Logs the app launch once the analytics session has started.
     */
    static final class LaunchListener implements FlurryAgentListener {
        LaunchListener() {
        }

        /**
         * Also records package_name as a session property, so it is attached to the whole session
         * as well as to the launch event.
         */
        @Override
        public final void onSessionStarted() {
            FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev660614.app736011");
            HashMap<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev660614.app736011");
            FlurryAgent.logEvent("app_launch", params);
        }
    }
}
