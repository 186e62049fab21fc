package com.ObviVex.MinimalWallpapers;

public final class BuildFlags {

    /**
     * Whether this build may not set wallpapers. This one may.
     */
    public static boolean isRestricted() {
        return false;
    }
}
