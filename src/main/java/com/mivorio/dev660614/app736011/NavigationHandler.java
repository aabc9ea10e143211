package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Attaches a kind of navigation (drawer, menu, pager, swipe, touch) to an activity's views.
 */
public abstract class NavigationHandler {

    protected abstract int getMode();

    protected abstract boolean isEnabled();

    public abstract boolean attach(Activity activity, ViewGroup rootView, int backButtonMode);

    protected abstract boolean attachView(Activity activity, View drawerLeft);
}
