/*
 * Robolectric tests for "set as wallpaper" from the index's thumbnail context menu and from the
 * viewer's options and context menus. With storage permission granted, the app copies the photo
 * asset into a "Naru Wallpaper P" folder under public Pictures, as wallpaper.jpg, then
 * wallpaper1.jpg, never overwriting an earlier copy. It then starts a chooser around
 * ACTION_ATTACH_DATA carrying a MediaStore URI. Further tests cover the permission request and
 * rationale dialog, the fallbacks when no chooser target resolves, the failure toast, and hiding
 * the actions when WallpaperManager disallows wallpapers. setUp runs before each test; asset reads
 * the expected bytes straight from the app's assets.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private Application app;
    private File folder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder is the public Pictures directory plus the name "Naru Wallpaper P"; every copy
        // check looks there.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Naru Wallpaper P");
    }

    private static MenuItem indexWallpaperItem(Gallery125667 index, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        MenuItem item = menu.getItem(0);
        // The wallpaper item comes first in a thumbnail's context menu, in group 1, and the helper
        // fails if either changes.
        assertEquals(1, item.getGroupId());
        return item;
    }

    private byte[] asset(int position) throws Exception {
        String[] files = app.getResources().getStringArray(R.array.Gallery125667_photo_files);
        // File names come from R.array.Gallery125667_photo_files, indexed by position, and are
        // opened in the same asset folder that the share URIs name.
        try (InputStream in = app.getAssets().open("Gallery125667/gallery_736011_660614_125667/" + files[position])) {
            byte[] bytes = new byte[in.available()];
            // available() is taken as the asset's whole size, and a single read must fill the
            // array, so a short read fails here rather than comparing truncated bytes.
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    /** The ATTACH_DATA intent inside the chooser that the activity started last. */
    private static Intent attachData(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach;
    }

    @Test
    public void indexAsksForStoragePermissionThenOffersACopyWithoutOverwriting() throws Exception {
        Gallery125667 index = AppStartTest.launchIndex();
        index.onContextItemSelected(indexWallpaperItem(index, 0));
        // Without permission, the first selection only requests it, with request code 2, and
        // writes no file.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        // Clearing the started activities makes attachData below read the chooser started after
        // the grant, not anything queued earlier.
        shadowOf(index).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted in the shadow and the result is then delivered by hand with
        // the same request code 2, which lets the pending copy go ahead and start the chooser.
        index.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = attachData(index);
        // The attached data is a MediaStore images URI rather than a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertArrayEquals(asset(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        // A second copy, of position 1, lands in wallpaper1.jpg while wallpaper.jpg keeps position
        // 0's bytes, so an existing name is never reused.
        index.onContextItemSelected(indexWallpaperItem(index, 1));
        attachData(index);
        assertArrayEquals(asset(1), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertArrayEquals(asset(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnOk() throws Exception {
        // With the rationale flag set, choosing the item first shows an AlertDialog and requests
        // nothing until its positive button is clicked.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery125667_Content viewer = ViewerTest.openViewer(0).get();
        viewer.onOptionsItemSelected(ViewerTest.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the click run before the request is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void viewerMenusSetTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery125667_Content viewer = ViewerTest.openViewer(2).get();
        // With permission granted beforehand, the options item copies at once: position 2 lands in
        // wallpaper.jpg.
        viewer.onOptionsItemSelected(ViewerTest.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        attachData(viewer);
        assertArrayEquals(asset(2), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        viewer.findViewById(R.id.pager).createContextMenu(menu);
        // The pager's context menu has wallpaper first, and its copy goes to wallpaper1.jpg
        // because wallpaper.jpg already exists.
        viewer.onContextItemSelected(menu.getItem(0));
        attachData(viewer);
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void withNoChooserTheAppSetsTheWallpaperItselfAndToastsOnTheChange() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an activity that nothing resolves fail, so the
        // chooser cannot start and the app must fall back.
        shadowOf(app).checkActivities(true);
        Gallery125667 index = AppStartTest.launchIndex();
        index.onContextItemSelected(indexWallpaperItem(index, 2));
        // In this fallback the index sets the system wallpaper bitmap itself through
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // The first ACTION_WALLPAPER_CHANGED after the app's own set shows "Wallpaper set".
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // A later change made elsewhere shows no toast.
        ShadowToast.reset();
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withNoChooserTheViewerOpensTheSystemPickerWhereThereIsOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        // Registering a resolver for ACTION_SET_WALLPAPER makes the viewer open that picker
        // instead of setting a bitmap, so no system wallpaper is stored.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery125667_Content viewer = ViewerTest.openViewer(0).get();
        viewer.onOptionsItemSelected(ViewerTest.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aCopyThatCannotBeWrittenToastsTheFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file where the folder should be makes every copy fail.
        folder.getParentFile().mkdirs();
        // createNewFile must return true, showing that nothing stood at that path before.
        assertTrue(folder.createNewFile());
        Gallery125667 index = AppStartTest.launchIndex();
        index.onContextItemSelected(indexWallpaperItem(index, 0));
        assertEquals("Could not set the wallpaper", ShadowToast.getTextOfLatestToast());
        // On failure the index shows the toast and starts no chooser; the viewer below behaves the
        // same at position 1.
        assertNull(shadowOf(index).getNextStartedActivity());

        ShadowToast.reset();
        Gallery125667_Content viewer = ViewerTest.openViewer(1).get();
        viewer.onOptionsItemSelected(ViewerTest.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertEquals("Could not set the wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperActionsAreOffWhereTheSystemBlocksThem() throws Exception {
        // With setting wallpapers disallowed, a thumbnail's context menu keeps only the share item
        // in group 3, and the viewer's options menu drops set_as_wallpaper.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery125667 index = AppStartTest.launchIndex();
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
        assertNull(ViewerTest.optionsMenu(ViewerTest.openViewer(0).get()).findItem(R.id.set_as_wallpaper));
    }
}
