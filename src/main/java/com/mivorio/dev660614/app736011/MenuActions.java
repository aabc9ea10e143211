package com.mivorio.dev660614.app736011;

import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The actions behind the options menu items that every screen has.
 */
final class MenuActions {

    /**
     * Closes this screen, which returns to the one below it (the index, for the viewer).
     */
    static boolean navigateUp(AppCompatActivity activity) {
        activity.finish();
        return true;
    }

    static boolean showAbout(AppCompatActivity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
