/*
 * Robolectric tests for the photo viewer Gallery125667_Content. Each test reaches the viewer the
 * way a user does, by tapping a thumbnail in an index launched through AppStartTest. The tests
 * then check which page is shown, caption visibility and its saved state, share intents from every
 * menu, the menu contents, the about dialog, the theme and the up button. The static helpers
 * tapThumbnail, openViewer, currentPage, optionsMenu and sharedUri are reused by WallpaperTest.
 * sharedUri reads the next started activity from the shadow, so it must follow exactly one share
 * action.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Each shared URI is this prefix plus the asset's file name: the test below expects
     * photo_03.jpg for position 2 and photo_02.jpg for position 1.
     */
    static final String SHARE_PREFIX = "content://com.mivorio.dev660614.app736011.provider.FileAssetProvider/Gallery125667/gallery_736011_660614_125667/";

    /** Taps the thumbnail at position in a freshly launched index and returns the intent it starts. */
    static Intent tapThumbnail(int position) throws Exception {
        Gallery125667 index = AppStartTest.launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // The index must already have laid out at least position+1 children, or getChildAt returns
        // null and the click throws; getNextStartedActivity then takes the intent the click
        // started, or null if none.
        recycler.getChildAt(position).performClick();
        return shadowOf(index).getNextStartedActivity();
    }

    static ActivityController<Gallery125667_Content> openViewer(int position) throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the viewer is
        // fully showing before a test reads it.
        return Robolectric.buildActivity(Gallery125667_Content.class, tapThumbnail(position)).setup();
    }

    static View currentPage(Gallery125667_Content viewer) {
        // Idling the main looper first lets posted work run, so the fragment for the current item
        // has a view when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        // The page is looked up in the adapter's photoFragments by the pager's current position
        // rather than among the pager's children, so the view returned belongs to exactly the
        // shown page.
        return viewer.pagerAdapter.photoFragments.get(pager.getCurrentItem()).get().getView();
    }

    static RoboMenu optionsMenu(Gallery125667_Content viewer) {
        RoboMenu menu = new RoboMenu(viewer);
        // onCreateOptionsMenu is called directly on a RoboMenu so items can be found by id without
        // a real action bar; its boolean result is ignored.
        viewer.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The content URI that the chooser started last hands on with ACTION_SEND. */
    static Uri sharedUri(android.app.Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND of type image/jpeg in EXTRA_INTENT, and the photo
        // URI travels in that intent's EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        Intent intent = tapThumbnail(1);
        assertEquals(Gallery125667_Content.class.getName(), intent.getComponent().getClassName());
        // The index passes the tapped position as the int extra "index_position"; the default of
        // -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // The viewer is built from that same intent, so the page shown proves the extra is
        // honoured: position 1 shows "Green".
        Gallery125667_Content viewer = Robolectric.buildActivity(Gallery125667_Content.class, intent).setup().get();
        View page = currentPage(viewer);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        AppStartTest.awaitDrawable((PhotoView) page.findViewById(R.id.photo));
        // Captions stay hidden on a fresh start, and the viewer shows no banner.
        assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void aViewerStartedWithoutAnIndexShowsTheFirstPhotoAndPagesOn() throws Exception {
        // Without an intent the viewer starts at position 0, "Red"; setCurrentItem(2) then shows
        // "Blue", so paging works from the default start.
        Gallery125667_Content viewer = Robolectric.buildActivity(Gallery125667_Content.class).setup().get();
        assertEquals("Red", ((TextView) currentPage(viewer).findViewById(R.id.title)).getText().toString());
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        assertEquals("Blue", ((TextView) currentPage(viewer).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void eachPageDrawsItsOwnCaptionBackground() throws Exception {
        Gallery125667_Content viewer = openViewer(0).get();
        View first = viewer.pagerAdapter.photoFragments.get(0).get().getView().findViewById(R.id.caption_panel);
        View second = viewer.pagerAdapter.photoFragments.get(1).get().getView().findViewById(R.id.caption_panel);
        // Each page gets its own background drawable, and that drawable's callback is its own
        // caption panel; one shared drawable could report only a single view as its callback.
        assertNotSame(first.getBackground(), second.getBackground());
        assertSame(first, first.getBackground().getCallback());
    }

    @Test
    public void captionStateIsKeptAcrossRecreationAndFollowsThePages() throws Exception {
        ActivityController<Gallery125667_Content> controller = openViewer(0);
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // A fresh viewer saves "CaptionState" as false; the default of true makes a missing key
        // fail.
        assertEquals(false, state.getBoolean("CaptionState", true));

        // A state that says captions are shown brings them back on the re-created viewer's pages.
        state.putBoolean("CaptionState", true);
        // setup(state) hands the bundle to the new viewer as saved state; paging to item 1 then
        // checks that the restored value also reaches pages created after the restore.
        Gallery125667_Content viewer = Robolectric.buildActivity(Gallery125667_Content.class, controller.getIntent()).setup(state).get();
        PhotoViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, currentPage(viewer).findViewById(R.id.caption_panel).getVisibility());

        // recreate() on the first controller saves and restores that viewer's own false state, so
        // captions are hidden again.
        controller.recreate();
        assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void eachMenuSharesTheCurrentPhotoThroughTheAssetProvider() throws Exception {
        Gallery125667_Content viewer = openViewer(2).get();
        viewer.onOptionsItemSelected(optionsMenu(viewer).findItem(R.id.share));
        assertEquals(Uri.parse(SHARE_PREFIX + "photo_03.jpg"), sharedUri(viewer));

        ContextMenuBuilder viewerMenu = new ContextMenuBuilder(viewer);
        // The pager's context menu has two items, with share second at index 1.
        viewer.findViewById(R.id.pager).createContextMenu(viewerMenu);
        assertEquals(2, viewerMenu.size());
        viewer.onContextItemSelected(viewerMenu.getItem(1));
        assertEquals(Uri.parse(SHARE_PREFIX + "photo_03.jpg"), sharedUri(viewer));

        Gallery125667 index = AppStartTest.launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        ContextMenuBuilder indexMenu = new ContextMenuBuilder(index);
        recycler.getChildAt(1).createContextMenu(indexMenu);
        MenuItem share = indexMenu.getItem(1);
        // On the index, a thumbnail's context menu also has share second, in group 3, and sharing
        // position 1 yields photo_02.jpg.
        assertEquals(3, share.getGroupId());
        index.onContextItemSelected(share);
        assertEquals(Uri.parse(SHARE_PREFIX + "photo_02.jpg"), sharedUri(index));
    }

    @Test
    public void viewerMenuHasShareWallpaperAndAboutButNoCaptionsToggle() throws Exception {
        RoboMenu menu = optionsMenu(openViewer(0).get());
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.about));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        Gallery125667 index = AppStartTest.launchIndex();
        // onOptionsItemSelected returns true when it handles the item; the about dialog is then
        // the latest dialog and carries the version text in its message view.
        assertTrue(index.onOptionsItemSelected(new RoboMenuItem(R.id.about)));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Version 1.0", message.getText().toString());
    }

    @Test
    public void theViewerSwapsTheDetailStyleForItsPinnedVersion() throws Exception {
        assertEquals(R.style.AppTheme, (int) shadowOf(AppStartTest.launchIndex()).callGetThemeResId());
        // The index runs with AppTheme and the viewer with DetailOverrides_PinnedNoImage, both
        // read through the shadow's theme resource id.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(openViewer(0).get()).callGetThemeResId());
    }

    @Test
    public void upFromTheViewerReturnsToTheIndex() throws Exception {
        Gallery125667_Content viewer = openViewer(0).get();
        // DISPLAY_HOME_AS_UP must be set in the display options bitmask, and selecting
        // android.R.id.home must finish the viewer.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }
}
