/*
 * Unlike start(), this keeps the real AsyncTask executor, so loads finish on background threads
 * and the test must poll for them. Native graphics mode lets the drawn screen hold real pixels.
 */
package com.ObviVex.MinimalWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start under Robolectric, outside the default test run (see README): launches the
 * gallery, lets its thumbnails load on their own threads, writes the screen to target/screen.png
 * and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Gallery183554 activity = GalleryTest.launch();
        RecyclerView grid = GalleryTest.grid(activity);
        int shown = 0;
        // Polls at most 200 times at 25 ms, about 5 s in all, and stops early once every cell has
        // a drawable; an empty grid skips the loop and reports 0.
        for (int wait = 0; wait < 200 && shown < grid.getChildCount(); wait++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            // The count restarts from zero on each pass, since any cell may have gained its image
            // since the last one.
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                shown += GalleryTest.thumbnail(activity, i).getDrawable() != null ? 1 : 0;
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream png = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so a quality of 100 has no effect; the target directory must exist,
            // or FileOutputStream throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Title: " + activity.getTitle() + "; thumbnails shown: " + shown + "; screen: target/screen.png");
    }
}
