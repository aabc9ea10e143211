/*
 * Checks small helpers on the application context: colour difference, darkening and darkness,
 * tinting of image views and menu icons, the decode size limit that a hardware canvas sets, the
 * animation starter and its end listener, and looking up a screen's index in the activity class
 * list. Each test builds its own views.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ciede2000MatchesThePublishedReferencePairs() {
        // Pairs 1 and 7 of Sharma, Wu and Dalal's CIEDE2000 test data.
        assertEquals(2.0425, ColorUtils.ciede2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        assertEquals(2.3669, ColorUtils.ciede2000(new double[]{50, 0, 0}, new double[]{50, -1, 2}), 1e-4);
        assertEquals(0, ColorUtils.ciede2000(new double[]{60, 10, 10}, new double[]{60, 10, 10}), 1e-9);
    }

    @Test
    public void darkenAndDarknessFollowValueAndWeightedBrightness() {
        // Darkened white comes out at 204 per channel, which is 0.8 of 255.
        assertEquals(Color.rgb(204, 204, 204), ColorUtils.darkenColor(Color.WHITE));
        assertFalse(ColorUtils.isDark(Color.WHITE));
        // Mid grey counts as dark, and so does pure blue even with a full channel.
        assertTrue(ColorUtils.isDark(Color.rgb(128, 128, 128)));
        assertTrue(ColorUtils.isDark(Color.BLUE));
    }

    @Test
    public void tintableImageViewTintsWithItsAttribute() {
        TintableImageView view = new TintableImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#ff00ff00").build());
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN), view.getColorFilter());

        TintableImageView fromResource = new TintableImageView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "@android:color/white").build());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), fromResource.getColorFilter());
    }

    @Test
    public void aHardwareCanvasLimitsHowLargeTheViewerDecodes() throws Exception {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        Canvas limited = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 100;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 100;
            }
        };
        try {
            // Drawing on a canvas that reports hardware acceleration and a 100 px limit records
            // that limit for SampledBitmapDecoder and makes the layout stop drawing.
            layout.draw(limited);
            assertTrue(layout.willNotDraw());
            try (InputStream photo = new java.io.BufferedInputStream(context.getAssets().open("Gallery125667/gallery_736011_660614_125667/photo_01.jpg"))) {
                // mark lets the decoder read the header and then reset to the start, with up to 64
                // KiB (1 << 16) read ahead.
                photo.mark(1 << 16);
                // Halving takes the width from 480 to 240, then 120, then 60, the first width
                // within 100.
                Bitmap bitmap = SampledBitmapDecoder.decodeSampled(photo);
                // 480x320 halved until it fits within 100 px: sampled by 8.
                assertEquals(60, bitmap.getWidth());
                assertEquals(40, bitmap.getHeight());
            }
        } finally {
            // The limits are static, so they are reset to zero for the tests that follow.
            SampledBitmapDecoder.maxWidth = 0;
            SampledBitmapDecoder.maxHeight = 0;
        }
    }

    @Test
    public void menuIconTinterTintsTheItemsIcon() {
        RoboMenuItem item = new RoboMenuItem(R.id.share);
        final ColorStateList[] tint = new ColorStateList[1];
        // The icon overrides setTintList to capture the list that the tinter passes.
        item.setIcon(new ColorDrawable(Color.BLACK) {
            @Override
            public void setTintList(ColorStateList tintList) {
                tint[0] = tintList;
            }
        });
        MenuIconTinter.tintMenuIcon(item, Color.RED);
        // The tint arrives as a ColorStateList whose default is the requested colour.
        assertEquals(Color.RED, tint[0].getDefaultColor());
    }

    @Test
    public void animationHelpersStartOnlyOnShownViewsAndHideAtTheEnd() {
        View shown = new View(context);
        Animation animation = new AlphaAnimation(1, 0);
        new AnimationStarter(shown, animation).run();
        assertSame(animation, shown.getAnimation());

        View gone = new View(context);
        gone.setVisibility(View.GONE);
        // AnimationStarter skips a view that is not shown, so the same animation never starts on
        // it.
        new AnimationStarter(gone, animation).run();
        assertNull(gone.getAnimation());

        // The end listener hides its view, whatever its visibility was before.
        new VisibilityOnAnimationEnd(shown).onAnimationEnd(animation);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void activityIndexComesFromTheActivityClassList() throws Exception {
        // The index is first in the class list and the viewer second; a plain context matches
        // neither and gives -1.
        assertEquals(0, ActivityUtils.findActivityIndex(AppStartTest.launchIndex()));
        assertEquals(1, ActivityUtils.findActivityIndex(ViewerTest.openViewer(0).get()));
        assertEquals(-1, ActivityUtils.findActivityIndex(context));
        assertTrue(BitFlags.hasFlag(12));
        assertFalse(BitFlags.hasFlag(7));
    }
}
