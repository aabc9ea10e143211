package com.mivorio.dev660614.app736011;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for decoding bitmaps at a reduced size from input streams.
 * Contains parameters to control the maximum allowed sizes of decoded bitmaps.
 */
public final class SampledBitmapDecoder {
    /**
     * Zero or negative means unset. The matching limit then falls back to 1024 px.
     */
    static int maxWidth = 0;
    static int maxHeight = 0;

    /**
     * Returns the sample size to use when decoding the bitmap so that it is no larger
     * than the specified required width and height.
     *
     * @param options   assumed to have "outWidth" and "outHeight" already set
     * @param reqWidth  requested width
     * @param reqHeight requested height
     * @return the calculated in-sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // After a failed bounds decode, BitmapFactory reports -1 for both sizes. The loop then
        // never runs and the result is 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Use the configured maximum size, or 1024 when not set
        final int limitWidth = maxWidth > 0 ? maxWidth : 1024;
        final int limitHeight = maxHeight > 0 ? maxHeight : 1024;

        // Apply maximum size
        if (reqWidth > limitWidth) reqWidth = limitWidth;
        if (reqHeight > limitHeight) reqHeight = limitHeight;

        // Doubles the sample size until both dimensions fit. For example, 3000x2000 against 1024:
        // a size of 2 gives 1500 (too wide), so 4 gives 750x500.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

    /**
     * Decodes a Bitmap from the given InputStream, using a reduced size calculated
     * from the maximum required width and height.
     *
     * @param is the bitmap input stream, which must support marking and reseting (see InputStream documentation)
     * @return the reduced size bitmap, or null if the image could not be decoded
     */
    public static Bitmap decodeSampled(InputStream is) {

        // Decode dimensions only first
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds pass consumes the stream. The caller must have marked it so that reset() can
        // return to the start.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        // Decode for real
        options.inJustDecodeBounds = false;

        // Restore bitstream reading state
        try {
            // If reset fails, the second decode reads on from wherever the first pass stopped.
            is.reset();
        } catch (IOException e) {
            // Stream could not be reset, ignore this error
        }

        // Decode the sampled bitmap
        return BitmapFactory.decodeStream(is, null, options);
    }
}
