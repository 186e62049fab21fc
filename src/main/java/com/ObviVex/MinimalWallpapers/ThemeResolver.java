package com.ObviVex.MinimalWallpapers;

import android.content.Context;

public final class ThemeResolver {

    /**
     * The theme resource id the app's screens use.
     */
    public static int resolve(Context context) {
        return context.getApplicationInfo().theme;
    }
}
