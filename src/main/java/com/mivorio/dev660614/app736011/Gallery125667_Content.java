/*
 * Shows the gallery's photos in a swipeable pager with one fragment per entry of the photo file
 * array, and offers sharing, caption toggling and setting a photo as wallpaper from the options
 * and long-press menus. onCreate builds the adapter and pager, registers a wallpaper-change
 * receiver that onDestroy unregisters, and jumps to the page index passed in the launching intent.
 * Caption visibility is one activity-wide flag; it is saved across recreation and pushed into live
 * fragments when pages scroll, are selected or the flag is toggled. Setting a wallpaper always
 * passes through the storage-permission check, which leads to applyWallpaper on the current page
 * once permission is held or granted.
 */
package com.mivorio.dev660614.app736011;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery125667_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Assigned in onCreate; the menu, page and permission callbacks all dereference it, so they
     * rely on onCreate having run.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Gates whether onCreate reads the index_position extra; nothing in this class sets it to
     * false.
     */
    private boolean applyStartIndex = true;
    int startIndex = -1;
    /**
     * Evaluated once when the activity is constructed; when false, the wallpaper items are removed
     * from or never added to both menus, and applyWallpaper does nothing.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperBlocked();
    private boolean canShare = true;
    /**
     * One instance is used for both registerReceiver in onCreate and unregisterReceiver in
     * onDestroy, which must receive the same object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a wallpaper stream is written, so the receiver shows its success toast only
     * for changes this activity started; cleared after the toast or on failure.
     */
    private boolean wallpaperPending = false;

    /**
     * Also decides whether the captions menu item survives onCreateOptionsMenu; with false it is
     * removed, and a fresh start shows no captions.
     */
    private boolean captionsDefault = false;
    private boolean captionsVisible = captionsDefault;
    /**
     * Created in onCreate and passed to every fragment that getItem builds.
     */
    private AsyncImageLoader imageLoader = null;

    private Uri copyPhotoToStorage(int photoIndex, boolean isWallpaper) {

        // Retrieve the asset file path
        //
        String assetPath = getPhotoPath(photoIndex);
        if (assetPath == "")
            return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null)
            return null;

        // For an asset path ending in "sunset.jpg", fileName is "sunset.jpg" and fileExt is
        // ".jpg", with the dot kept.
        String fileName = assetUri.getLastPathSegment();
        String fileExt = fileName.substring(fileName.lastIndexOf("."));

        // For a wallpaper only the extension is kept, so "sunset.jpg" is saved under the base name
        // "wallpaper"; otherwise the asset's own name is used.
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {

            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExt = ".jpg";
            } else {
                fileExt = fileName.substring(fileName.lastIndexOf("."));
            }
        }

        // Resolve the path to the image storage folder
        //
        File imagesFolder;
        // getExternalStoragePublicDirectory exists only from FROYO on, so older releases build the
        // Pictures path by hand from the storage root; both branches name the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naru Wallpaper P");
        } else {
            imagesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naru Wallpaper P");
        }

        // Create the storage folder, if needed
        //
        if (!imagesFolder.exists())
            imagesFolder.mkdirs();

        // Get the folder path
        String folderUri = imagesFolder.getAbsolutePath();
        String fileUri = null;

        // Make the output URI unique
        //
        if (folderUri != null) {
            fileUri = uniqueFileUri(folderUri, fileName, fileExt);
        }

        // Resolve the URI
        Uri uri = null;
        File file = null;
        if (fileUri != null) {
            uri = Uri.parse(fileUri);
            if (uri != null) {
                file = new File(uri.getPath());
            }
        }

        // Perform the file copy
        //
        if (file != null) {
            try {
                // openFd only works for assets stored uncompressed in the APK; otherwise it throws
                // an IOException, which is logged below, and no Uri is returned.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), file);

                // applyWallpaper queries MediaStore for this path straight after, and inserts a
                // row itself when the scan has not yet produced one.
                Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(broadcastIntent);

            } catch (IOException e) {
                e.printStackTrace();
                // Returning null makes applyWallpaper show its failure toast and stop.
                uri = null;
            }
        }

        return uri;
    }

    private static String uniqueFileUri(String baseUri, String fileName, String fileExt) {
        int index = 0;

        String name = fileName + fileExt;

        File file = new File(baseUri, name);

        while (file.exists()) {

            ++index;

            name = fileName + index + fileExt;

            file = new File(baseUri, name);
        }

        return "file://" + baseUri + File.separator + name;
    }

    /**
     * The bounds check lets onPageScrolled pass position + 1 past the last page without effect.
     * FragmentStatePagerAdapter.instantiateItem returns the fragment already held for that
     * position, or builds one through getItem; the cast holds because getItem only creates
     * PhotoViewerFragment.
     */
    private void updateFragmentCaption(int index, boolean isVisible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);

            if (viewerFragment != null) {
                viewerFragment.setCaptionVisible(isVisible, animate);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs for every system wallpaper-changed broadcast, including changes made by other apps; the
     * wallpaperPending check limits the toast to changes started here.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per photo file and records each created fragment by position
     * through a weak reference, so the captions toggle can reach pages that are still alive
     * without holding destroyed ones.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keys are page positions and are never removed, only cleared; get() on a cleared or
         * collected entry yields null, which the captions loop handles.
         */
        Map<Integer, WeakReference<Fragment>> photoFragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The count comes from the file array alone, so getItem needs the title and caption arrays
         * to be at least as long.
         */
        @Override
        public final int getCount() {
            Resources res = getResources();
            String[] photoFiles = res.getStringArray(R.array.Gallery125667_photo_files);

            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources res = getResources();

            if (res == null)
                return null;

            String[] photoFiles = res.getStringArray(R.array.Gallery125667_photo_files);
            String[] photoTitles = res.getStringArray(R.array.Gallery125667_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery125667_photo_captions);

            if (photoFiles == null || photoTitles == null || photoCaptions == null)
                return null;

            // Uses the same prefix as getPhotoPath, so the fragment and the share and wallpaper
            // code refer to identical asset paths.
            String imagePath = "Gallery125667/gallery_736011_660614_125667/" + photoFiles[i];

            // New pages take the current captionsVisible value, so pages built after a toggle
            // match the others.
            return PhotoViewerFragment.newInstance(imagePath, photoTitles[i], photoCaptions[i], captionsVisible, imageLoader);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object item = super.instantiateItem(container, position);

            if (item != null) {
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment) item;

                // The previous reference for this position is cleared before being replaced, so
                // the map points at the latest fragment only.
                WeakReference<Fragment> oldRef = photoFragments.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }

                photoFragments.put(position, new WeakReference<Fragment>(viewerFragment));
            }

            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared and the key stays; the captions loop then sees null
            // and skips that position.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> oldRef = photoFragments.get(position);
            if (oldRef != null) {
                oldRef.clear();
            }
        }
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery125667_activity_title);
    }

    @Override
    protected final boolean showInterstitial() {
        return interstitialHelper.show(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and leaves any other style
     * unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int styleID = super.getThemeStyle();

        if (styleID == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            styleID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (styleID == R.style.DetailOverrides_UnpinnedNoImage)
            styleID = R.style.DetailOverrides_PinnedNoImage;

        return styleID;
    }

    /**
     * imageLoader is created before setAdapter so that fragments built by getItem receive it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // A saved bundle without the key gives true; a fresh start uses captionsDefault.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsVisible = captionsDefault;

        imageLoader = AsyncImageLoader.create(this);

        // Register our receiver so we will know when
        // if a wallpaper change occurred
        //
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver listens for the
        // activity's whole lifetime, not only while visible.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at a display density of 2.0 this
        // gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Makes a long press on the pager open the menu built in onCreateContextMenu.
        registerForContextMenu(pager);

        if (applyStartIndex) {
            Bundle extras = getIntent().getExtras();
            // A missing extra or missing extras bundle gives -1, which leaves the pager on its
            // first page; ViewPager clamps other values into the valid page range.
            int photoIndex = extras != null ? extras.getInt("index_position", -1) : -1;
            if (photoIndex != -1) {
                pager.setCurrentItem(photoIndex, false);
            }
        }

        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.BannerType.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets the caption flag before super restores view state; onCreate has already read the same
     * key.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The key must match the one read in onCreate and onRestoreInstanceState.
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }

    /**
     * Streams the asset into outFile through an 8 KB buffer; IOExceptions are logged and rethrown
     * so copyPhotoToStorage returns null.
     */
    private static void copyAssetToFile(AssetFileDescriptor inStream, File outFile) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {

            byte[] buffer = new byte[8192];
            int length;
            inputStream = new BufferedInputStream(inStream.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at end of stream, and each pass writes only the bytes read; a
            // 20000-byte asset is written as 8192, 8192 and 3616.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Static, so every instance of this activity shares one helper.
     */
    private static InterstitialHelper interstitialHelper = new InterstitialHelper();

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe both the page at position and the one after it are on screen, so both get the
     * current caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's activeItem on every page change before updating the newly selected
        // page.
        pager.activeItem = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        MenuItem item;

        if (menu != null) {
            // With captionsDefault false the captions item is always removed here.
            if (!captionsDefault)
                menu.removeItem(R.id.captions);

            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // The share item is added in code and always shown as an action with the share icon.
        if (canShare) {

            item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                break;

            case R.id.share:
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                break;

            case R.id.captions:
                // Only the current page animates the change; other live pages are updated without
                // animation in the loop below.
                captionsVisible = !captionsVisible;

                int currentPosition = pager.getCurrentItem();

                updateFragmentCaption(currentPosition, captionsVisible, true);

                // Positions with no live fragment are skipped; fragments built later pick up the
                // flag through getItem.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {

                    WeakReference<Fragment> oldRef = pagerAdapter.photoFragments.get(i);
                    Fragment item1 = oldRef != null ? oldRef.get() : null;

                    PhotoViewerFragment viewerFragment = item1 != null ? (PhotoViewerFragment)item1 : null;

                    if (i != currentPosition && viewerFragment != null) {
                        viewerFragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * All items use item id 0, so onContextItemSelected tells them apart by group id: 1 for
     * wallpaper, 3 for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (canSetWallpaper)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {

            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper)
                        ensureStoragePermission();
                    result = true;

                    break;

                case 2:
                    result = true;

                    break;

                case 3:
                    if (canShare) {
                        Intent shareIntent = createShareIntent(currentPosition);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    result = true;

                    break;
            }
        }

        // Any other group falls through to the superclass.
        if (!result) {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Builds an ACTION_SEND intent for the photo at photoIndex wrapped in a chooser; returns null
     * when sharing is disabled or the index has no photo path.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent resultIntent = null;

        if (canShare) {
            Intent sendIntent = null;

            if (canShare) {
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");

                String assetPath = getPhotoPath(photoIndex);
                if (assetPath != "") {
                    // The asset path is appended to a content Uri of the app's file asset
                    // provider, so the receiving app reads the photo through that provider rather
                    // than from a file on storage.
                    Uri assetUri = Uri.parse("content://com.mivorio.dev660614.app736011.provider.FileAssetProvider/" + assetPath);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                } else
                    sendIntent = null;
            }

            if (sendIntent != null)
                resultIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
        }

        return resultIntent;
    }

    /**
     * Returns "" for an index outside the array or an empty entry, and callers test for "" to mean
     * no photo. With a two-entry array, index 3 gives "".
     */
    private String getPhotoPath(int photoIndex) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery125667_photo_files);
        if (photoIndex >= 0 && photoIndex < photoFiles.length && photoFiles[photoIndex] != "") {

            return "Gallery125667/gallery_736011_660614_125667/" + photoFiles[photoIndex];

        } else
            return "";
    }

    /**
     * Only request code 2 is handled here and it returns without calling super; on a grant the
     * wallpaper is applied to the page current when the result arrives, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PHOTO_VIEWER_FILE_SAVE_PERMISSION_REQUEST: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaper(pager.getCurrentItem());
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Pre-GINGERBREAD devices, unless WallpaperHelper prefers a chooser, get the asset streamed
     * straight into WallpaperManager. Otherwise the photo is copied to storage, its MediaStore
     * content Uri is found or created, and an ACTION_ATTACH_DATA chooser is offered, falling back
     * to the helper's picker or a direct stream when no activity handles it.
     */
    private void applyWallpaper(int photoIndex) {

        Uri imageUri = null;

        if (canSetWallpaper) {

            // Older devices get the wallpaper set directly from the asset
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {

                String path = getPhotoPath(photoIndex);

                // Apply the photo only if a valid photo was selected
                //
                if (path != "") {
                    try {
                        // Set before setStream, since the wallpaper-changed broadcast can arrive
                        // once the stream is applied.
                        wallpaperPending = true;

                        InputStream s = getResources().getAssets().open(path);

                        WallpaperManager wp = WallpaperManager.getInstance(this);

                        try {
                            wp.setStream(s);
                        } finally {
                            s.close();
                        }

                    } catch (IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {

                String path = getPhotoPath(photoIndex);

                // Apply the photo only if a valid photo was selected
                //
                if (path != "") {

                    // canSetWallpaper is true here, so the copy is saved under the base name
                    // "wallpaper".
                    Uri storedUri = copyPhotoToStorage(photoIndex, canSetWallpaper);
                    if (storedUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    File imageFile = new File(storedUri.getPath());
                    String imageFilePath = imageFile.getAbsolutePath();

                    String[] projection = {MediaStore.Images.ImageColumns._ID};
                    // Looks up the image row whose DATA column equals the copied file's absolute
                    // path, which exists once the media scanner has indexed it.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{imageFilePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {

                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));

                    } else if (imageFile.exists()) {

                        // If the scan has not finished, a row holding only the file path is
                        // inserted, and insert returns its new Uri.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imageFilePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }

                    if (cursor != null)
                        cursor.close();

                    if (imageUri != null) {

                        Intent chooserIntent;

                        {
                            Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(imageUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        try {

                            startActivity(chooserIntent);

                        } catch (ActivityNotFoundException e) {

                            // No activity handles ACTION_ATTACH_DATA, so the helper's picker is
                            // tried first, then a direct stream into WallpaperManager.
                            if (WallpaperHelper.canOpenPicker()) {

                                WallpaperHelper.openPicker(Gallery125667_Content.this);

                            } else {
                                try {

                                    // Apply the photo only if a valid photo was selected
                                    //
                                    if (path != "") {
                                        try {
                                            wallpaperPending = true;

                                            InputStream s = getResources().getAssets().open(path);

                                            WallpaperManager wp = WallpaperManager.getInstance(Gallery125667_Content.this);

                                            try {
                                                wp.setStream(s);
                                            } finally {
                                                s.close();
                                            }

                                        } catch (IOException ex) {
                                            wallpaperPending = false;

                                            Toast.makeText(Gallery125667_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (NullPointerException ex) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The storage permission is needed before the photo can be saved
    private void ensureStoragePermission() {
        // Already granted applies the wallpaper at once; when a rationale should be shown, a
        // dialog asks first and only its OK button sends the request; otherwise the request goes
        // out directly. The result arrives in onRequestPermissionsResult.
        permissionRequestCode = PHOTO_VIEWER_FILE_SAVE_PERMISSION_REQUEST;

        // Check if we have permission already
        //
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Enlighten the user as to the need for this operation
            //
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Prepare a dialog for display to the user
                //
                String msg = getString(R.string.file_save_permission_request);
                // One listener serves both buttons; cancel closes the dialog without requesting.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                ActivityCompat.requestPermissions(Gallery125667_Content.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);

                b.create().show(); // display it

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PHOTO_VIEWER_FILE_SAVE_PERMISSION_REQUEST);
            }

        } else {
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Set on each call to ensureStoragePermission so the dialog listener, which runs later,
     * requests with the same code.
     */
    private int permissionRequestCode;
    /**
     * Must match the case in onRequestPermissionsResult, or a grant would not apply the wallpaper.
     */
    private final static int PHOTO_VIEWER_FILE_SAVE_PERMISSION_REQUEST = 2;
}
