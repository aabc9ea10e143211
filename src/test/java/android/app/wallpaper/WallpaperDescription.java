package android.app.wallpaper;

/**
 * Test-only placeholder for an API 36 class. Robolectric 4.18.1's ShadowWallpaperManager names it
 * in its method signatures, and android-all for SDK 35 lacks it, so loading the shadow fails with
 * NoClassDefFoundError. SDK 35 never calls those methods; the empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
