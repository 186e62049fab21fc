/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad.
 */
package com.ObviVex.MinimalWallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void attachBanner(Activity activity, LinearLayout layout) {
    }
}
