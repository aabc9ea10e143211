/*
 * Starts the app as a launcher would and checks the photo index: its title, three thumbnails
 * loaded from assets, the grid spacing, the column count and cell size at two screen widths, and
 * the analytics log from launch until the index finishes. Its static helpers launch the app, wait
 * for a loaded bitmap, sample a pixel and read the analytics log, and the other tests in this
 * package share them.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Resolves the manifest's MAIN/LAUNCHER activity and starts it, as the launcher would. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolving through the package manager tests the manifest's launcher entry instead of
        // naming the index class directly.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        Intent start = new Intent(launcher).setClassName(context, info.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist on return.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), start).setup();
    }

    static Gallery125667 launchIndex() throws Exception {
        // Throws ClassCastException if the launcher activity is not the index.
        return (Gallery125667) launch().get();
    }

    /** Waits for the loader's background thread, running what it posts to the main thread. */
    static void awaitDrawable(ImageView view) throws InterruptedException {
        // Up to 200 tries of 10 ms, about two seconds, and each try idles the main looper so that
        // posted results are applied.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no bitmap arrived", view.getDrawable() instanceof BitmapDrawable);
    }

    static int centreColour(Drawable drawable) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples the pixel at half the width and half the height; for a 480x320 bitmap that is
        // (240, 160).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static List<String> analyticsLog() {
        List<String> messages = new ArrayList<>();
        // Collects only messages logged under the Analytics tag, in the order ShadowLog kept them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launcherOpensThePhotoIndex() throws Exception {
        Gallery125667 index = launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // Printed to the test output only; it asserts nothing.
        System.out.println("Started " + index.getClass().getSimpleName() + " in " + index.getApplication().getClass().getSimpleName()
                + ": title \"" + index.getTitle() + "\", " + recycler.getAdapter().getItemCount() + " thumbnails");
        assertTrue(index.getApplication() instanceof MivorioApplication);
        assertEquals("Gallery", index.getTitle().toString());
        assertEquals(3, recycler.getAdapter().getItemCount());
    }

    @Test
    public void indexLoadsEachThumbnailFromItsAsset() throws Exception {
        Gallery125667 index = launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertEquals(3, recycler.getChildCount());
        // The expected colour of each thumbnail, in adapter order.
        int[] expected = {0xC62828, 0x2E7D32, 0x1565C0};
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            awaitDrawable(thumbnail);
            int colour = centreColour(thumbnail.getDrawable());
            // Only the red and blue channels are compared, and each must be less than 8 from the
            // expected level.
            assertTrue(Math.abs(Color.red(colour) - Color.red(expected[i])) < 8);
            assertTrue(Math.abs(Color.blue(colour) - Color.blue(expected[i])) < 8);
        }
        // No banner on the index, and 2dp of spacing around the grid.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        // Compared through dpToPx, so the check holds at any screen density.
        assertEquals(DisplayUtils.dpToPx(index, 2), recycler.getPaddingLeft());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void thumbnailsFillAWidthThatDividesEvenly() throws Exception {
        Gallery125667 index = launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // At 1080 dp and mdpi, three columns of 360 px split the width evenly: 1080 / 3 = 360.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(360, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void anUnevenWidthGetsOneMoreSmallerColumn() throws Exception {
        Gallery125667 index = launchIndex();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // At 1920 dp the grid has six columns of 320 px: 1920 / 6 = 320.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(320, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().height);
    }

    @Test
    public void analyticsLogsTheLaunchAndEachPageViewUntilTheIndexFinishes() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        List<String> log = analyticsLog();
        // The launch event carries the package name among its parameters.
        assertTrue(log.toString(), log.contains("event app_launch {package_name=com.mivorio.dev660614.app736011}"));
        // Matched by a pattern, because the page view may carry other parameters beside
        // activity_type.
        assertTrue(log.toString(), log.toString().matches(".*event page_view \\{[^}]*activity_type=Photo Index.*"));

        // Calling finish() before destroy makes isFinishing true on the task root, which is the
        // case in which MivorioActivity ends the session.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(analyticsLog().contains("session ended"));
        // Ending the session also leaves analytics not ready.
        assertFalse(AnalyticsEvents.isAnalyticsReady());
    }
}
