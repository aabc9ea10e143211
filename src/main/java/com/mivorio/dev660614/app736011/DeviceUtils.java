package com.mivorio.dev660614.app736011;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceUtils {

    /**
     * True where the system does not let this app set the wallpaper (a device policy, from API 24).
     */
    static boolean isWallpaperBlocked() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
