/*
 * Shows a grid of bundled image assets and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square cells from the display, builds the grid and registers a
 * receiver for wallpaper-change broadcasts, while PhotoAdapter binds each cell from a string array
 * of asset names through a shared image cache. Tapping a cell opens a detail activity at that
 * position, and a long press builds a context menu whose item id is the position. The wallpaper
 * choice checks storage write permission and parks the position in pendingItemId so
 * onRequestPermissionsResult can resume it. applyWallpaper then copies the asset to public storage
 * and offers a chooser, writing through WallpaperManager as a last resort.
 */
package com.ObviVex.MinimalWallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery183554 extends AndromoActivity implements ItemClickListener {

    /**
     * Compile-time true, so the share entry is always added to the context menu and the holder
     * always registers its context-menu listener.
     */
    private static final boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; when false, the wallpaper menu entry is never added and
     * applyWallpaper returns without doing anything.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isRestricted();

    /**
     * Shared by every instance; only consulted to decide whether the rating prompt is shown.
     */
    private static final AndromoActivity.FeatureHelper helper = new AndromoActivity.FeatureHelper();

    /**
     * -1 marks a theme not yet resolved; onCreate resolves it only in that case.
     */
    int themeId = -1;

   
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Request code for the storage permission request; onRequestPermissionsResult treats code 2 as
     * the wallpaper flow.
     */
    int pendingRequestCode;
    /**
     * Adapter position waiting for the permission grant; only the most recent request is kept, so
     * a later long press overwrites an earlier one.
     */
    private int pendingItemId;
    private int lastSelectedIndex = -1;

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast appears only while such a write is outstanding.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Edge length in pixels of each square cell, fixed in onCreate and passed to the adapter.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing between cells; 0 or any other value selects a single-column
     * list.
     */
    private int layoutMode = 1;

    /**
     * Binds one square thumbnail per entry of a string array of asset names; clicks and
     * context-menu requests are forwarded through the ItemClickListener given to it.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        String[] photoNames;
      private int itemSize;
      private ItemClickListener clickListener;
      private final LayoutInflater inflater;
      Resources resources;
      private ImageCache imageCache = null;

        /**
         * Names shown in the grid; the context-menu actions resolve assets from a different array
         * by the same position, so the two arrays must stay in the same order and length.
         */
        int photoIndexResId = R.array.Gallery183554_photo_index_files;

        /**
         * itemSize is the cell edge in pixels, applied to every holder this adapter creates.
         */
        public PhotoAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One cell per array entry, so an empty array gives an empty grid.
            return photoNames.length;
        }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          // Holders always come from onCreateViewHolder, so the cast holds; the null checks cover
          // a layout without a thumbnail view.
          final ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
          if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {

              // Use the cached image if available; otherwise the load task fetches it
              final String dir = "Gallery183554/gallery_886876_772962_183554";
              // Each name is appended to the fixed asset directory, giving the key used both for
              // the cache and for the load task.
              final String path = dir + "/" + photoNames[position];

              ImageLoadTask nextTask = new ImageLoadTask(thumbHolder.thumbnail, path);
              // The tag is set before the lookup and cleared on a hit, so a non-null tag after
              // binding means the image was not yet in the cache.
              thumbHolder.thumbnail.setTag(path);
              final BitmapDrawable drawable = imageCache.get(path, nextTask);
              if (drawable != null) {
                  thumbHolder.thumbnail.setImageDrawable(drawable);
                  thumbHolder.thumbnail.setTag(null);
              }
          }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          // attachToRoot is false because RecyclerView attaches the view itself.
          View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
          return new ThumbnailHolder(view, itemSize, clickListener);
      }

        /**
         * Holds one cell's ImageView and routes taps and long presses for that cell.
         */
        public static final class ThumbnailHolder
          extends RecyclerView.ViewHolder
          implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int itemSize, ItemClickListener listener) {
              super(view);
              this.clickListener = listener;

              view.setOnClickListener(this);
              // Registering the listener makes a long press open the context menu; it is skipped
              // only when neither action is available.
              if (wallpaperEnabled || shareEnabled) {
                  view.setOnCreateContextMenuListener(this);
              }

              thumbnail = view.findViewById(R.id.thumbnail);
              if (thumbnail != null) {
                  // Forces the thumbnail to a square of itemSize on each side, so every column has
                  // the same width.
                  thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
              }
            }

            @Override
            public final void onClick(View view) {
              if (clickListener != null) {
                  // The position can be NO_POSITION (-1) while the adapter is updating; it is
                  // passed on unchanged.
                  int pos = getAdapterPosition();
                  clickListener.onItemClick(pos);
              }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The group id (1 for wallpaper, 3 for share) tells onContextItemSelected which
                // action was chosen, and the item id carries the adapter position.
                int itemId = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri copyWallpaperToStorage(int itemIndex, boolean isWallpaper)
    {
        String name = getAssetPath(itemIndex);
        if (name != "")
        {
            Uri assetUri = Uri.parse(name);
            if (assetUri != null) {
                String fileName = "";
                String fileExt = "";
                String lastsegment = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".png" from "a.png".
                int dotPos = lastsegment.lastIndexOf(".");
                fileExt = lastsegment.substring(dotPos);
                if (isWallpaper) {

                    if (lastsegment != null && !"".equals(lastsegment)) {
                        fileName = "wallpaper";
                        dotPos = lastsegment.lastIndexOf(".");
                        fileExt = lastsegment.substring(dotPos);
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (lastsegment != null && !"".equals(lastsegment)) {
                        fileName = lastsegment;
                    } else {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                String filePath = null;
                File outputFile = null;
                File externalFileDir;
                // From Froyo (API 8) the public Pictures directory comes from the framework; older
                // versions build the same path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Minimal Wallpapers");
                } else {
                    externalFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Minimal Wallpapers");
                }
                // The folder is created on first use so the uniqueness check and the copy have a
                // directory to write into.
                if (!externalFileDir.exists()) externalFileDir.mkdirs();

                String dir = externalFileDir.getAbsolutePath();
                if (dir != null) {
                    filePath = uniqueFileName(dir, fileName, fileExt);
                }

                Uri fileUri = ((filePath != null) ? Uri.parse(filePath) : null);
                if(fileUri != null) {
                    outputFile = new File(fileUri.getPath());
                }
                try {
                    if (outputFile != null) {

                        copyAssetToFile(getResources().getAssets().openFd(name), outputFile);

                        // ask the media scanner to index the new file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(intent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any I/O error gives null, which applyWallpaper reports with a failure toast.
                    return null;
                }
                return fileUri;
            }
        }

        return null;
    }

    /**
     * Maps a position to its asset path inside the APK's assets, or to an empty string when that
     * array entry is empty; callers treat empty as no image. A position outside the array throws.
     */
    private String getAssetPath(int itemId)
    {
        Resources res = getResources();
        String name = "";
        String files[] = res.getStringArray(R.array.Gallery183554_photo_files);
        if (!"".equals(files[itemId]))
        {
            String subdir = "Gallery183554/gallery_886876_772962_183554";
            name = subdir + "/" + files[itemId];
        }
        return name;
    }

    /**
     * Sets an item's image as wallpaper, either by writing the asset stream directly or by copying
     * it to storage and handing a content Uri to a "set as" chooser.
     */
    private void applyWallpaper(int itemId)
    {
        if (wallpaperEnabled)
        {
            // Before Gingerbread (API 9), unless the device is flagged legacy, the asset is
            // written straight to the wallpaper with no copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isLegacyDevice()) {
                String name = getAssetPath(itemId);
                if (name != "") {
                    try {
                        // Set before writing so the WALLPAPER_CHANGED broadcast caused by
                        // setStream shows the success toast; cleared in the catch because no
                        // broadcast will come.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(name);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if (wallpaperEnabled)
                {
                    String name = getAssetPath(itemId);
                    if (name != "") {
                        // The flag passed here is always true in this branch, so the copy is named
                        // wallpaper with a numeric suffix when needed.
                        Uri fileUri = copyWallpaperToStorage(itemId, wallpaperEnabled);
                        if (fileUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File sharedFile = new File(fileUri.getPath());

                        String path = sharedFile.getAbsolutePath();

                        Uri contentUri = null;

                        // The chooser needs a content Uri, so the MediaStore images table is
                        // searched for a row whose DATA column equals the copy's path; its _ID
                        // appended to the collection Uri gives that content Uri.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int posId = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                            int id = cursor.getInt(posId);
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (sharedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            ContentResolver cr = getContentResolver();
                            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        // When neither the lookup nor the insert yields a Uri, the method ends
                        // with no message to the user.
                        if (contentUri != null)
                        {
                            // ACTION_ATTACH_DATA offers the image to apps that can use it, such as
                            // a wallpaper setter; the grant flags let the chosen app open the
                            // content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent destIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(destIntent);
                            } catch (ActivityNotFoundException anf)
                            {
                                // With no app to take the chooser, a fallback screen is preferred;
                                // failing that, the asset is written directly exactly as in the
                                // pre-Gingerbread branch.
                                if (WallpaperSupport.hasFallback())
                                {
                                    WallpaperSupport.showFallback(this);
                                    return;
                                }
                                else
                                {
                                    try {
                                        if (name != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(name);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException np)
                                    {

                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static String uniqueFileName(String dirName, String prefix, String ext) {
        String suffix = "";
        File file = null;
        int n = 0;

        file = new File(dirName, prefix + ext);
        while (file.exists()) {
            n += 1;
            suffix = Integer.toString(n);
            file = new File(dirName, prefix + suffix + ext);
        }

        return "file://" + dirName + File.separator + prefix + suffix + ext;
    }
    /**
     * Streams an asset descriptor's bytes into a file, creating or truncating it; any read, write
     * or close failure is printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFd, File outputFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(inputFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Copies in 8 KB chunks; read returns -1 at end of asset, and only the len bytes
            // actually read are written.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed whether or not copying failed; an exception thrown here
            // replaces any exception already in flight.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    protected final boolean isAdSupported() {
        // Reports that this screen does not support ads to the base activity.
        return false;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery183554_activity_title);
    }

    @Override
    protected final boolean shouldShowRatingPrompt() {
        // The rating prompt depends on the helper's answer for the key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdHelper.attachBanner(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Opens the detail screen for the tapped position, passing it as the "index_position" extra.
     */
    @Override
    public final void onItemClick(int itemIndex) {
        try {
            // The detail activity is looked up by name at run time; if the class is absent the
            // exception is swallowed and the tap does nothing.
            Class photoContentActivity = Class.forName("com.ObviVex.MinimalWallpapers.Gallery183554_Content");
            if (photoContentActivity != null)
            {
                Intent i = new Intent(this, photoContentActivity);
                // CLEAR_TOP brings an existing instance of the detail activity in this task to the
                // front and closes the activities above it, instead of stacking another one.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("index_position", itemIndex);
                IntentHelper.launch(this, i);
            }
        } catch (ClassNotFoundException ex) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the context-menu choices built by ThumbnailHolder, dispatching on the group id.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The id is the adapter position taken when the menu was built. It is NO_POSITION when no
        // position was available then, and such items fall through to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code 2 ties the later permission result to this flow, and the position
                        // is stored because the grant arrives asynchronously.
                        pendingRequestCode = 2;
                        pendingItemId = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial, a dialog explains the need first and only
                            // OK issues the request; Cancel leaves the pending values unused.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(
                                                        Gallery183554.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                                // Set up the dialog
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            }
                            else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                            }
                        }
                        else {
                            // Permission already held, so the wallpaper is applied at once.
                            applyWallpaper(pendingItemId);
                        }
                        return true;
                    } else {
                        return true;
                    }

                case 2:
                    break;

                case 3:
                    // Shares through a content Uri built from the app's asset provider authority
                    // plus the asset path, so nothing is copied to storage. When the path is empty
                    // nothing is started, but the item is still reported as handled.
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (shareEnabled) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String name = getAssetPath(itemId);
                            if (name != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ObviVex.MinimalWallpapers.provider.FileAssetProvider/" + name));
                                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                sendIntent = null;
                            }
                        }
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    // Groups other than 1, 2 and 3 belong to the base activity.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver, resolves the theme, then builds the grid or list sized to
     * the display.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole lifetime of the activity and unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // A cell is a third of the shorter side, and columns are rounded up to cover the
            // width. At 1080x1920: cell 360, 1080/360 = 3 columns exactly. At 1920x1080: cell 360,
            // 1920/360 = 5 with a remainder, so 6 columns.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            this.columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < ((double)display.getWidth()/thumbnailSize)) {
                this.columnCount = columnCount + 1;
            }

            // The cell is then shrunk so the columns fill the width: 1920/6 gives 320 pixels per
            // cell.
            this.thumbnailSize = display.getWidth()/this.columnCount;

            recyclerView.setHasFixedSize(true);

            // pick the layout manager for the layout mode
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            if(layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdHelper.attachBanner(this, findViewById(R.id.contentAdLayout));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resumes the wallpaper flow with the stored position once permission is granted. An
     * interrupted request delivers empty arrays, and then nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingItemId);
                }
                return;
            }
            default: {
     	           super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            	return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the success toast after a wallpaper change only while this activity's own direct write
     * is pending, then clears the flag so each write gives one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
