package com.ObviVex.MinimalWallpapers;

import android.app.Activity;

/**
 * What this device and build offer beyond the system "set as" chooser. This app ships no
 * fallback screen, so when no app takes the chooser the wallpaper is set through
 * WallpaperManager.
 */
public final class WallpaperSupport {

    public static boolean isLegacyDevice() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
    }
}
