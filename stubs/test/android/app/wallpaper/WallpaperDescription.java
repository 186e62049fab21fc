/*
 * Stand-in for a platform class of SDK 36 that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its method signatures. Robolectric's SDK 35 jar lacks it, so without this empty class any
 * use of WallpaperManager under Robolectric fails with NoClassDefFoundError. Test class path only.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
