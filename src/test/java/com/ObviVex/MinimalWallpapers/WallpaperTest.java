/*
 * Robolectric tests of the set-wallpaper action from the long-press menu. They cover the storage
 * permission flow with its rationale dialog and request code 2, copying the asset into Pictures
 * and offering it to a "Set as" chooser, the WallpaperManager path when no app takes the chooser,
 * and the wallpaper-change receiver that lives from create to destroy. Every test uses the second
 * cell, whose asset is GREEN.
 */
package com.ObviVex.MinimalWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String GREEN = "Gallery183554/gallery_886876_772962_183554/green.jpg";

    private final Application application = RuntimeEnvironment.getApplication();
    private Gallery183554 activity;

    @Before
    public void startGalleryOverTheDeviceMediaStore() throws Exception {
        // This is registered before the screen starts, since the wallpaper flow queries and
        // inserts into the media store under this authority.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        activity = GalleryTest.start();
    }

    private void setSecondAsWallpaper() {
        ContextMenuBuilder menu = PhotoTest.longPress(activity, 1);
        // Item 0 of the menu is the wallpaper action.
        menu.performItemAction(menu.getItem(0), 0);
    }

    @Test
    public void wallpaperAsksForStoragePermissionFirst() {
        setSecondAsWallpaper();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        // Without the permission, the first attempt only asks for it.
        assertArrayEquals(new String[]{WRITE}, asked.requestedPermissions);

        // With a rationale due, the next attempt shows a dialog first and asks again only after
        // its positive button is pressed.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setSecondAsWallpaper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the dialog button asked afresh rather than reusing the
        // first request.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Clears earlier starts so that the checks below see only what the results cause.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial and an empty result, as from an interrupted request, both start nothing; only a
        // grant goes on to the chooser.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperIsCopiedScannedAndOfferedToSetAs() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        setSecondAsWallpaper();

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Minimal Wallpapers");
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        // The copy is announced to the media scanner by the first broadcast, which names
        // wallpaper.jpg in the app's Pictures folder.
        assertEquals(new File(dir, "wallpaper.jpg").getPath(), broadcasts.get(0).getData().getPath());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Id 1 comes from DeviceMediaStore, whose first insert appends the row count, 1, to the
        // Uri the app inserted into.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
        assertEquals("image/*", attach.getType());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both grant flags must be set; other flags may be set too.
        assertEquals(grants, attach.getFlags() & grants);

        // A second attempt keeps the first file and writes wallpaper1.jpg beside it, with both
        // holding the asset's bytes.
        setSecondAsWallpaper();
        try (InputStream asset = activity.getAssets().open(GREEN)) {
            byte[] photo = asset.readAllBytes();
            assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));
            assertArrayEquals(photo, Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
        }
    }

    @Test
    public void withoutAChooserAppWallpaperManagerSetsItAndTheChangeIsToldOnce() {
        shadowOf(application).grantPermissions(WRITE);
        // Robolectric then makes startActivity throw when nothing resolves the intent, so the
        // chooser fails and WallpaperManager sets the image instead.
        shadowOf(application).checkActivities(true);
        setSecondAsWallpaper();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The system wallpaper shows the second thumbnail's colour.
        GalleryTest.assertColour(GalleryTest.COLOURS[1], wallpaper);

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts, each delivered by an idle, give only one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Wallpaper set successfully"));
    }

    @Test
    public void receiverLivesFromCreateToDestroy() {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // This count already includes the receiver of the screen started in @Before.
        int before = shadowOf(application).getReceiversForIntent(changed).size();
        ActivityController<Gallery183554> screen = Robolectric.buildActivity(Gallery183554.class).create();
        // Creating the screen alone adds one receiver, and destroying it removes that receiver
        // again.
        assertEquals(before + 1, shadowOf(application).getReceiversForIntent(changed).size());
        screen.destroy();
        assertEquals(before, shadowOf(application).getReceiversForIntent(changed).size());
    }
}
