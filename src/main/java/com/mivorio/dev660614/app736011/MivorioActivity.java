package com.mivorio.dev660614.app736011;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, Up, the options menu, the interstitial step
 * and the analytics page view are set up here; each screen supplies the hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean showInterstitial();

    protected abstract void setContentLayout();

    protected boolean isAdsEnabled() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    /**
     * Content screens start from the unpinned detail style, which a subclass may swap.
     */
    protected int getThemeStyle() {
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before the window is created.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        if (isContentActivity() && actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        showInterstitial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsEvents.logPageView(getActivityType());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return ActivityUtils.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The session ends with the task's root screen, not on rotation or with other screens.
        if (isFinishing() && isTaskRoot())
            AnalyticsEvents.endSession();
    }
}
