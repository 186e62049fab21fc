/*
 * Starts the intent from the given activity, with no other step.
 */
package com.ObviVex.MinimalWallpapers;

import android.app.Activity;
import android.content.Intent;

public final class IntentHelper {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
