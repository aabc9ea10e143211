package com.mivorio.dev660614.app736011;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Resource decoder that can decode bitmap images into palettes.
 * This delegates to a wrapped decoder for streams that already hold an encoded palette.
 */
public class PaletteResourceDecoder implements com.bumptech.glide.load.e {

    /**
     * paletteDecoder receives streams that start with the zero marker PaletteResourceEncoder
     * writes. bitmapDecoder receives every other stream.
     */
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                  com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, int width, int height) throws IOException {
        com.bumptech.glide.load.b.l<android.support.v7.d.b> palette;
        final byte sourceFlag;

        com.bumptech.glide.load.b.l<Bitmap> bitmapResource;

        // Wrapping adds mark/reset support so the first byte can be peeked and put back.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // A read limit of 1 covers exactly the one byte peeked below.
        source.mark(1);

        sourceFlag = (byte) source.read();

        // Reset back to initial position
        source.reset();

        // An empty stream reads -1, which is cast to a nonzero byte. It therefore takes the bitmap
        // path.
        if (sourceFlag != 0) {
            // Assume bitmap resource
            bitmapResource = bitmapDecoder.a(source, width, height);
            try {
                // Derive a Palette from the decoded bitmap
                android.support.v7.d.b p = new android.support.v7.d.b.a(bitmapResource.a())
                        .a()
                        .a(PaletteTargets.FIRST)
                        .a(PaletteTargets.SECOND)
                        .a(PaletteTargets.THIRD)
                        .a(PaletteTargets.FOURTH)
                        .a(PaletteTargets.FIFTH)
                        .a(PaletteTargets.SIXTH)
                        .a(PaletteTargets.SEVENTH)
                        .a(PaletteTargets.EIGHTH)
                        .b();

                // If the palette has no swatches, generate it again with the builder's targets cleared
                if (Collections.unmodifiableList(p.a).isEmpty()) {
                    // The fallback repeats the same chain, then empties paletteBuilder.a before
                    // b() runs.
                    android.support.v7.d.b.a paletteBuilder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a()
                            .a(PaletteTargets.FIRST)
                            .a(PaletteTargets.SECOND)
                            .a(PaletteTargets.THIRD)
                            .a(PaletteTargets.FOURTH)
                            .a(PaletteTargets.FIFTH)
                            .a(PaletteTargets.SIXTH)
                            .a(PaletteTargets.SEVENTH)
                            .a(PaletteTargets.EIGHTH);
                    paletteBuilder.a.clear();
                    p = paletteBuilder.b();
                }
                palette = new c_2<>(p);
            } finally {
                // Runs even when building the palette throws.
                bitmapResource.c();
            }
        } else {
            // Must be a Palette
            int read = source.read();
            // After reset, this read consumes the zero marker, so paletteDecoder starts right
            // after it.
            if (read == 0) {
                palette = paletteDecoder.a(source, width, height);
            } else {
                throw new IOException("Cannot read palette magic.");
            }
        }

        return palette;
    }

    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(Object source, int width, int height)
            throws IOException {
        // Any source that is not an InputStream throws ClassCastException.
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public final String a() {
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
