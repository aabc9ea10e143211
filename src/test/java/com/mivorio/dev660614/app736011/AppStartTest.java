package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Resolves the manifest's MAIN/LAUNCHER activity and starts it, as the launcher would. */
    static Gallery125667 launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        Intent start = new Intent(launcher).setClassName(context, info.activityInfo.name);
        ActivityController<?> controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(android.app.Activity.class), start);
        return (Gallery125667) controller.setup().get();
    }

    @Test
    public void launcherOpensThePhotoIndex() throws Exception {
        Gallery125667 index = launch();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        System.out.println("Started " + index.getClass().getSimpleName() + " in " + index.getApplication().getClass().getSimpleName()
                + ": title \"" + index.getTitle() + "\", " + recycler.getAdapter().getItemCount() + " thumbnails");
        assertTrue(index.getApplication() instanceof MivorioApplication);
        assertEquals("Gallery", index.getTitle().toString());
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(3, recycler.getChildCount());
    }
}
