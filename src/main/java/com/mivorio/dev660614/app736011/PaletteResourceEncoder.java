package com.mivorio.dev660614.app736011;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Resource encoder that writes palettes to an output stream.
 * This delegates to a wrapped encoder for palettes.
 */
public class PaletteResourceEncoder implements ResourceEncoder<Palette> {

    private final ResourceEncoder<Palette> paletteEncoder;

    public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    /**
     * Writes a zero marker byte followed by the encoded palette to the output stream.
     */
    private boolean encodePalette(Resource<Palette> data, OutputStream os) {
        boolean success = false;
        try {
            // PaletteResourceDecoder sends a stream to its palette decoder only when the first
            // byte is 0. A nonzero first byte is read as a bitmap.
            os.write(0);
            // An IOException from the marker or the wrapped encoder yields false. The marker byte
            // may already have been written.
            success = paletteEncoder.encode(data, os);
        } catch (IOException e) {
            // I/O failed, return false
        }
        return success;
    }


    @Override
    public final boolean encode(Resource<Palette> data, OutputStream os) {
        return encodePalette(data, os);
    }

    @Override
    public final String getId() {
        return PaletteResourceEncoder.class.getSimpleName();
    }
}
