/*
 * Checks the content provider that shares photos from the viewer. The URI made by the share action
 * yields the JPEG type, the display name and the asset's exact size through query and through both
 * open calls. A URI naming no asset fails to open with a fixed message and reports no size column.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void aSharedPhotoCanBeReadThroughTheProvider() throws Exception {
        Gallery125667_Content viewer = ViewerTest.openViewer(1).get();
        viewer.onOptionsItemSelected(ViewerTest.optionsMenu(viewer).findItem(R.id.share));
        Uri uri = ViewerTest.sharedUri(viewer);
        ContentResolver resolver = viewer.getContentResolver();

        // The asset's own length is the reference that every answer from the provider must match.
        long size = viewer.getAssets().openFd("Gallery125667/gallery_736011_660614_125667/photo_02.jpg").getLength();
        assertEquals("image/jpeg", resolver.getType(uri));
        // try-with-resources closes each cursor and descriptor even when an assertion fails.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_02.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(size, fd.getLength());
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(size, fd.getLength());
        }
    }

    @Test
    public void anUnknownAssetIsNotFoundAndReportsNoSize() throws Exception {
        ContentResolver resolver = AppStartTest.launchIndex().getContentResolver();
        Uri uri = Uri.parse(ViewerTest.SHARE_PREFIX + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException expected) {
            // The message embeds the full URI.
            assertEquals("Unable to open file: " + uri, expected.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The query still returns a cursor, but it has no SIZE column, so getColumnIndex gives
            // -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
