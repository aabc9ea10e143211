package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banners, none of which is linked into this app: no banner loads
 * and the ad area stays hidden.
 */
final class AdManager {

    static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.BannerType type) {
        if (adLayout != null)
            adLayout.setVisibility(View.GONE);
    }

    static void onInterstitialDone() {
    }
}
