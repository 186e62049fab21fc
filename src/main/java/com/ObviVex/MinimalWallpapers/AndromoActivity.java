package com.ObviVex.MinimalWallpapers;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's screens. A screen gives its layout, title and ad support, and calls
 * initActivity() in onCreate before it looks up its views.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isAdSupported();

    public abstract String[] getClassNames();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowRatingPrompt();

    protected abstract void setMainLayout();

    public void loadAds() {
    }

    protected void initActivity() {
        setMainLayout();
        setTitle(getActivityTitle());
        if (isAdSupported()) {
            loadAds();
        }
    }

    public static class FeatureHelper {

        /**
         * A feature named "none" is switched off; any other named feature is on.
         */
        public boolean isEnabled(Context context, String feature) {
            return feature != null && !"none".equals(feature);
        }
    }
}
