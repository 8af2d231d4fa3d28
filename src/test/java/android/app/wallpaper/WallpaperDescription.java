package android.app.wallpaper;

/**
 * Stands in for an Android 16 class that the SDK 35 host lacks. Robolectric 4.18.1's WallpaperManager
 * shadow names it in its signatures, so without it WallpaperManager cannot load on SDK 35. Nothing
 * in the project or the tests uses it.
 */
public final class WallpaperDescription {
}
