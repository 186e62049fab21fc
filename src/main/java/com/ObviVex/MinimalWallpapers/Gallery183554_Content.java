/*
 * Builds the asset path from the position and the photo-file array, tags the view with that path,
 * then shows the cached image or leaves the view for the load task that ImageCache starts.
 */
package com.ObviVex.MinimalWallpapers;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full photo at the gallery position given by the extra "index_position".
 */
public class Gallery183554_Content extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);
        setTitle(R.string.Gallery183554_activity_title);

        // Without the extra, the first photo shows.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery183554/gallery_886876_772962_183554/"
                + getResources().getStringArray(R.array.Gallery183554_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The tag is set before the cache call, since ImageLoadTask shows its result only while
        // the tag equals this path.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).get(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }
}
