package android.app.wallpaper;

/**
 * Test-only stand-in for an Android 16 (SDK 36) class: Robolectric 4.18.1's WallpaperManager shadow
 * names it in a method signature, and SDK 35 lacks it, so without it the shadow cannot load. Empty.
 */
public final class WallpaperDescription {
}
