/*
 * Robolectric tests of what a cell does on tap and long press: a tap opens Gallery183554_Content
 * for that position, and the long-press menu offers two actions for it. Its share action hands out
 * a content Uri that FileAssetProvider serves with the asset's own bytes.
 */
package com.ObviVex.MinimalWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** Long-presses the cell and gives the context menu that the window built for it. */
    static ContextMenuBuilder longPress(Gallery183554 activity, int position) {
        GalleryTest.grid(activity).getChildAt(position).performLongClick();
        // The window keeps the built context menu in a private field with no public getter, so
        // reflection reads it.
        return ReflectionHelpers.getField(activity.getWindow(), "mContextMenu");
    }

    @Test
    public void tapOpensThePhotoOfThatPosition() throws Exception {
        Gallery183554 activity = GalleryTest.start();
        GalleryTest.grid(activity).getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery183554_Content.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail rather than pass as position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Gallery183554_Content content = Robolectric.buildActivity(Gallery183554_Content.class, started).setup().get();
        // Lets the photo's load task post its result before the pixel is read.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryTest.assertColour(GalleryTest.COLOURS[1], GalleryTest.shown(content.findViewById(R.id.photo)));
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatPosition() throws Exception {
        Gallery183554 activity = GalleryTest.start();
        ContextMenuBuilder menu = longPress(activity, 2);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        // Group id picks the action, 1 for wallpaper and 3 for share, while item id carries the
        // cell's position, here 2.
        assertEquals(2, menu.getItem(1).getItemId());

        RoboMenuItem noPosition = new RoboMenuItem(-1);
        noPosition.setGroupId(3);
        // A share item whose id is -1 gives no position, so the activity refuses it and starts
        // nothing.
        assertFalse(activity.onContextItemSelected(noPosition));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareHandsOnAStreamThatTheProviderServes() throws Exception {
        Gallery183554 activity = GalleryTest.start();
        ContextMenuBuilder menu = longPress(activity, 1);
        // Item 1 is share, and the asset of position 1 is green.jpg, as the Uri below shows.
        menu.performItemAction(menu.getItem(1), 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri is the provider's authority followed by the asset path, which FileAssetProvider
        // maps back by dropping the leading slash.
        assertEquals("content://com.ObviVex.MinimalWallpapers.provider.FileAssetProvider/"
                + "Gallery183554/gallery_886876_772962_183554/green.jpg", stream.toString());
        try (InputStream shared = activity.getContentResolver().openInputStream(stream);
             InputStream asset = activity.getAssets().open("Gallery183554/gallery_886876_772962_183554/green.jpg")) {
            // Reading through the content resolver reaches FileAssetProvider.openAssetFile, so
            // equal bytes show that the provider serves the same asset.
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }
    }
}
