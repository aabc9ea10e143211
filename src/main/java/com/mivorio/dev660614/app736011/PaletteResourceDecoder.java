/*
 * Decodes a Glide stream into a Palette by peeking at its first byte. A zero marker means an
 * already encoded palette, which goes to the wrapped palette decoder. Any other byte means a
 * bitmap, which is decoded and turned into a palette over eight custom targets. The zero marker
 * matches the one PaletteResourceEncoder writes before its delegate's output.
 */
package com.mivorio.dev660614.app736011;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource decoder that can decode bitmap images into palettes.
 * This delegates to a wrapped decoder for streams that already hold an encoded palette.
 */
public class PaletteResourceDecoder implements ResourceDecoder<InputStream, Palette> {

    /**
     * Reads the stream after the zero marker byte has been consumed.
     */
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    /**
     * Decodes unmarked streams to a Bitmap, whose resource is recycled once the palette is built.
     */
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                  ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
        Resource<Palette> palette;
        final byte sourceFlag;

        Resource<Bitmap> bitmapResource;

        // Peeking needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }

        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // A read limit of 1 is enough because only one byte is read before reset.
        source.mark(1);

        // At end of stream read returns -1, which casts to a nonzero byte and so takes the bitmap
        // branch.
        sourceFlag = (byte) source.read();

        // Reset back to initial position
        source.reset();

        if (sourceFlag != 0) {
            // Assume bitmap resource
            bitmapResource = bitmapDecoder.decode(source, width, height);
            try {
                // Derive a Palette from the decoded bitmap
                Palette p = new Palette.Builder(bitmapResource.get())
                        .clearFilters()
                        .addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND)
                        .addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH)
                        .addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH)
                        .addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .generate();

                // If the palette has no swatches, generate it again with the builder's targets cleared
                if (p.getSwatches().isEmpty()) {
                    // The fallback repeats the same chain, then clears the builder's targets
                    // before generate() runs.
                    Palette.Builder paletteBuilder = new Palette.Builder(bitmapResource.get())
                            .clearFilters()
                            .addTarget(PaletteTargets.FIRST)
                            .addTarget(PaletteTargets.SECOND)
                            .addTarget(PaletteTargets.THIRD)
                            .addTarget(PaletteTargets.FOURTH)
                            .addTarget(PaletteTargets.FIFTH)
                            .addTarget(PaletteTargets.SIXTH)
                            .addTarget(PaletteTargets.SEVENTH)
                            .addTarget(PaletteTargets.EIGHTH);
                    paletteBuilder.clearTargets();
                    p = paletteBuilder.generate();
                }
                palette = new SimpleResource<>(p);
            } finally {
                // Runs even if palette generation throws, so the bitmap is released on both paths.
                bitmapResource.recycle();
            }
        } else {
            // Must be a Palette
            int read = source.read();
            // The marker was only peeked earlier, so this read consumes it and the delegate starts
            // at the byte after it.
            if (read == 0) {
                palette = paletteDecoder.decode(source, width, height);
            } else {
                throw new IOException("Cannot read palette magic.");
            }
        }

        return palette;
    }

    @Override
    public final Resource<Palette> decode(InputStream source, int width, int height)
            throws IOException {
        // Width and height are passed through unchanged to whichever delegate decodes.
        return decodePalette(source, width, height);
    }

    @Override
    public final String getId() {
        // Glide includes this id in its cache keys, so changing it changes which cached entries
        // match.
        return PaletteResourceDecoder.class.getSimpleName();
    }
}
