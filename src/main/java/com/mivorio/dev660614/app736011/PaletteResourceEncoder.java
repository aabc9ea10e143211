package com.mivorio.dev660614.app736011;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Resource encoder that writes palettes to an output stream.
 * This delegates to a wrapped encoder for palettes.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {

    private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
        this.paletteEncoder = paletteEncoder;
    }

    /**
     * Writes a zero marker byte followed by the encoded palette to the output stream.
     */
    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        boolean success = false;
        try {
            // PaletteResourceDecoder sends a stream to its palette decoder only when the first
            // byte is 0. A nonzero first byte is read as a bitmap.
            os.write(0);
            // An IOException from the marker or the wrapped encoder yields false. The marker byte
            // may already have been written.
            success = paletteEncoder.a(data, os);
        } catch (IOException e) {
            // I/O failed, return false
        }
        return success;
    }


    @Override
    public final boolean a(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }
}
