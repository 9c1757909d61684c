package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and Android
 * 15 (the SDK the tests run on) lacks it: without it WallpaperManager can't load in a test.
 */
public final class WallpaperDescription {
}
