/*
 * Shared activity helpers. One finds where the running activity sits in the activity class-name
 * array resource. The other sends the home and about menu items to MenuActions.
 */
package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Convenience methods for sharing functionality across activities.
 */
final class ActivityUtils {

    /**
     * Finds the index of the currently running activity, in relation to the full array of acitivity class names.
     */
    static int findActivityIndex(Context context) {
        // Entries are class names relative to the app package, so each is prefixed with the
        // package and a dot before comparing. With package a.b, the running class a.b.Main matches
        // the entry "Main". No match, or an empty array, gives -1.
        String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);

        String className = context.getClass().getName();
        String packageName = context.getPackageName() + ".";

        int activityIndex = -1;
        final int count = classNames.length;

        for (int i = 0; i < count; i++) {
            if (className.equals(packageName + classNames[i])) {
                activityIndex = i;
                break;
            }
        }

        return activityIndex;
    }

    static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                handled = MenuActions.navigateUp(activity);
                break;
            case R.id.about:
                handled = MenuActions.showAbout(activity);
                break;
        }

        return handled;
    }
}
