package com.mivorio.dev660614.app736011;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Resource decoder that can decode serialized palettes.
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.e {

    /**
     * Reads palette from the given stream.
     */
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readSerializedPalette(InputStream source)
            throws IOException {

        try {
            // Any failure becomes an IOException. This includes an unknown class or an object that
            // is not a SerializablePalette. The stream is not closed here.
            SerializablePalette p = (SerializablePalette) new ObjectInputStream(source).readObject();
            return new c_2<>(p.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l<android.support.v7.d.b> a(Object source, int width, int height)
            throws IOException {
        // Width and height are ignored, so the palette is returned exactly as it was stored.
        return readSerializedPalette((InputStream) source);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
