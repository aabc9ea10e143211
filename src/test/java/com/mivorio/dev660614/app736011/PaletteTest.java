/*
 * Checks the palette pipeline built on Glide. A JPEG decodes into a Palette with fourteen targets,
 * the standard six and the eight of PaletteTargets. The encoder writes a palette that decodes back
 * to the same swatch for each target, and a stream whose zero first byte does not survive reset
 * fails. PaletteTarget passes the palette on at original size, and the manifest's Glide settings
 * take effect. ColorFilterTarget shows a drawable through its colour matrix and wraps a
 * near-square image for a near-square view.
 */
package com.mivorio.dev660614.app736011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private PaletteResourceDecoder decoder() {
        // The decoder peeks at the first byte: a zero sends the stream to the serialized palette
        // decoder, as the encode test shows, and a photo goes to the bitmap decoder.
        return new PaletteResourceDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(context));
    }

    private Palette decodePhoto() throws IOException {
        try (InputStream photo = context.getAssets().open("Gallery125667/gallery_736011_660614_125667/photo_01.jpg")) {
            // Asks for 100x100 and unwraps the Resource; the stream is closed once decoding
            // returns.
            return decoder().decode(photo, 100, 100).get();
        }
    }

    @Test
    public void aPhotoDecodesIntoAPaletteWithTheStandardAndCustomTargets() throws Exception {
        Palette palette = decodePhoto();
        assertFalse(palette.getSwatches().isEmpty());
        // The six standard targets plus the eight custom ones.
        assertEquals(14, palette.getTargets().size());
        assertTrue(palette.getTargets().contains(PaletteTargets.FIRST));
        assertTrue(palette.getTargets().contains(PaletteTargets.EIGHTH));
        int dominant = palette.getDominantSwatch().getRgb();
        // The dominant swatch of this photo is strongly red: red above 180 and green below 80.
        assertTrue(Color.red(dominant) > 180 && Color.green(dominant) < 80);
    }

    @Test
    public void anEncodedPaletteDecodesToTheSameSwatchForEachTarget() throws Exception {
        Palette palette = decodePhoto();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // encode returns true on success, and the first byte written is the zero marker that the
        // decoder peeks for.
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), bytes));
        assertEquals(0, bytes.toByteArray()[0]);

        Palette decoded = decoder().decode(new ByteArrayInputStream(bytes.toByteArray()), 100, 100).get();
        assertEquals(palette.getTargets(), decoded.getTargets());
        for (Target target : palette.getTargets()) {
            Palette.Swatch expected = palette.getSwatchForTarget(target);
            Palette.Swatch actual = decoded.getSwatchForTarget(target);
            // A target with no swatch must still have none after the round trip.
            assertEquals(expected == null, actual == null);
            if (expected != null) {
                // Only colour and population are compared for each swatch.
                assertEquals(expected.getRgb(), actual.getRgb());
                assertEquals(expected.getPopulation(), actual.getPopulation());
            }
        }
    }

    @Test
    public void aZeroMarkerThatDoesNotStayReadFailsWithIOException() {
        // A stream whose reset does not go back: the peeked marker is 0, the byte read after is not.
        InputStream broken = new ByteArrayInputStream(new byte[]{0, 1}) {
            @Override
            public synchronized void reset() {
            }
        };
        try {
            // After the reset the decoder reads 1 where it peeked 0, so it throws instead of
            // misreading the stream.
            decoder().decode(broken, 1, 1);
            fail("decoded a palette without its marker");
        } catch (IOException expected) {
            assertEquals("Cannot read palette magic.", expected.getMessage());
        }
    }

    @Test
    public void paletteTargetHandsThePaletteToItsCallbackAtOriginalSize() throws Exception {
        Palette palette = decodePhoto();
        final Palette[] received = new Palette[1];
        final int[] size = new int[2];
        PaletteTarget target = new PaletteTarget(new PaletteCallback() {
            @Override
            public void onPaletteReady(Palette p) {
                received[0] = p;
            }
        });
        // getSize answers at once with SIZE_ORIGINAL for both sides, so Glide does not scale the
        // source.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);
        // The palette is passed through unchanged, and the animation argument may be null.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    @Test
    public void glidePicksUpTheConfigurationFromTheManifest() throws Exception {
        // getDecodeFormat is not public, so it is read by reflection; PREFER_ARGB_8888 there shows
        // that the manifest's configuration was applied.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(context)));
    }

    /** The matrix of the colour filter that the drawable paints with. */
    private static float[] filterMatrix(Drawable drawable) throws Exception {
        Object state = drawable.getConstantState();
        // Reaches the paint in the drawable's constant state by reflection to read the colour
        // filter it draws with.
        Field paint = state.getClass().getDeclaredField("paint");
        paint.setAccessible(true);
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) ((Paint) paint.get(state)).getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    private static GlideBitmapDrawable redSquare(int side) {
        Bitmap red = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // A solid red ARGB_8888 square of the given side, wrapped as Glide's bitmap drawable.
        red.eraseColor(Color.RED);
        return new GlideBitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red);
    }

    @Test
    public void colorFilterTargetShowsTheDrawableThroughItsMatrixAndRefilters() throws Exception {
        ImageView view = new ImageView(context);
        // The view is laid out at 120 by 90, a 4:3 aspect and not near square, so the drawable is
        // set as it is.
        view.layout(0, 0, 120, 90);
        // The rows take output red from input blue and output blue from input red, and leave green
        // and alpha unchanged.
        ColorMatrix swapRedAndBlue = new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
        ColorFilterTarget target = new ColorFilterTarget(view, swapRedAndBlue);
        GlideBitmapDrawable drawable = redSquare(40);
        target.onResourceReady(drawable, null);
        assertSame(drawable, view.getDrawable());
        assertArrayEquals(swapRedAndBlue.getArray(), filterMatrix(view.getDrawable()), 0f);

        ColorMatrix identity = new ColorMatrix();
        // Setting a new matrix refilters the drawable that is already shown.
        target.setColorMatrix(identity);
        assertArrayEquals(identity.getArray(), filterMatrix(view.getDrawable()), 0f);
    }

    @Test
    public void aNearlySquareImageInANearlySquareViewIsWrappedToFillIt() {
        ImageView view = new ImageView(context);
        // 100 by 102 differs by 2%, and the 50 px image is square, so the target wraps it in a
        // SquaringDrawable.
        view.layout(0, 0, 100, 102);
        new ColorFilterTarget(view, null).onResourceReady(redSquare(50), null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
    }
}
