package com.mivorio.dev660614.app736011;

import android.app.Activity;

/**
 * Stand-in for the interstitial ads of an ad network, none of which is linked into this app: no
 * interstitial ever loads, so showAdThen runs its action at once and show() shows nothing.
 */
public final class InterstitialHelper extends InterstitialHelperBase {

    public final boolean show(Activity activity, String placement) {
        return isLoaded() && showInterstitial(activity);
    }

    @Override
    protected final boolean showInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected final int getAdState() {
        return ActionTiming.AFTER_AD;
    }

    @Override
    protected final boolean canShowAd() {
        return isLoaded();
    }

    @Override
    protected final void loadAd() {
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }
}
