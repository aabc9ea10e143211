package com.mivorio.dev660614.app736011;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, used when nothing takes the ATTACH_DATA chooser.
 */
final class WallpaperHelper {

    /**
     * The app has no setting that prefers the chooser on old devices.
     */
    static boolean prefersChooser() {
        return false;
    }

    static boolean canOpenPicker() {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void openPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
