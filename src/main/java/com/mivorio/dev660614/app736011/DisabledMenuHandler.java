/*
 * Inactive NavigationHandler: getMode gives 0, isEnabled gives false, and both attach and
 * attachView return false with no side effects.
 */
package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implementation of NavigationHandler which does nothing.
 */
public final class DisabledMenuHandler extends NavigationHandler {

    @Override
    protected final int getMode() {
        return 0;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    /**
     * False for any input, because the activity, root view and back-button mode go unused.
     */
    @Override
    public final boolean attach(Activity activity, ViewGroup rootView, int backButtonMode) {
        return false; // ignore everything
    }

    @Override
    protected final boolean attachView(Activity activity, View drawerLeft) {
        return false; // ignore everything
    }


}
