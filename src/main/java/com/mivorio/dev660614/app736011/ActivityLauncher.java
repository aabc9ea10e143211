package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities once the interstitial step is over.
 */
final class ActivityLauncher {

    private static final InterstitialHelper helper = new InterstitialHelper();

    static void start(Activity activity, Intent intent) {
        helper.showAdThen(new StartActivityRunnable(activity, intent));
    }
}
