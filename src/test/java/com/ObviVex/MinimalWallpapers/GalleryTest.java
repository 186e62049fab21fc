/*
 * Robolectric tests of the gallery screen reached from the manifest's launcher entry: its title,
 * its column count and cell width at two screen widths, each thumbnail showing its asset, and a
 * rebound cell taking its image straight from ImageCache. The static helpers are shared with
 * PhotoTest, WallpaperTest and StartApp.
 */
package com.ObviVex.MinimalWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The expected ARGB colour of each of the four thumbnails, in grid order; assertColour checks
     * them channel by channel.
     */
    static final int[] COLOURS = {0xFFC82828, 0xFF28A03C, 0xFF2850C8, 0xFFE6C828};

    /** Starts the manifest's launcher activity as a launcher does. */
    @SuppressWarnings("unchecked")
    static Gallery183554 launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity class comes from resolving the launch intent, so the test follows whatever
        // the manifest marks as launcher.
        String name = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch).setup().get();
        // Runs work posted to the main thread during setup, such as finished image loads.
        shadowOf(Looper.getMainLooper()).idle();
        return (Gallery183554) activity;
    }

    /** Launches the gallery with image loads run at once, so that they end on the next idle. */
    static Gallery183554 start() throws Exception {
        // Background work of each AsyncTask then runs on the calling thread. This must come before
        // launch(), because cells start their loads while the screen is set up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return launch();
    }

    static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity activity, int position) {
        // Child index matches adapter position here only because all four cells are laid out from
        // the first.
        return grid(activity).getChildAt(position).findViewById(R.id.thumbnail);
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertColour(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(1, 1);
        // Shifts 0, 8 and 16 compare blue, green and red. Alpha is not checked, and each channel
        // may differ by 6 to allow for JPEG decoding.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 6);
        }
    }

    @Test
    public void launcherOpensTitledGridWithOneCellPerThumbnail() throws Exception {
        Gallery183554 activity = start();

        assertEquals("Minimal Wallpapers", activity.getTitle().toString());
        assertEquals(4, grid(activity).getChildCount());
        // 320 px wide: 320 / 106 leaves a remainder, so 3 columns go up to 4 of 80 px.
        assertEquals(4, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(activity, 3).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void widthThatDividesEvenlyKeepsItsColumnCount() throws Exception {
        Gallery183554 activity = start();

        assertEquals(3, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        // The cells fill the width exactly: 3 × 120 = 360.
        assertEquals(120, thumbnail(activity, 0).getLayoutParams().width);
    }

    @Test
    public void thumbnailsShowTheirAssetsAndReboundCellsTakeTheCache() throws Exception {
        Gallery183554 activity = start();
        for (int i = 0; i < 4; i++) {
            assertColour(COLOURS[i], shown(thumbnail(activity, i)));
        }

        ImageView cell = thumbnail(activity, 2);
        BitmapDrawable loaded = (BitmapDrawable) cell.getDrawable();
        cell.setImageDrawable(null);
        RecyclerView.ViewHolder holder = grid(activity).findViewHolderForAdapterPosition(2);
        activity.adapter.onBindViewHolder(holder, 2);

        assertSame(loaded, cell.getDrawable());
        // A cache hit leaves the tag null, so a load still pending for the cell cannot replace its
        // image.
        assertNull(cell.getTag());
    }
}
