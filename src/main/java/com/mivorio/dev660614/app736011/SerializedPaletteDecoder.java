/*
 * Reads one Java-serialized SerializablePalette object from the stream and wraps its rebuilt
 * Palette in a Glide resource. The requested width and height play no part.
 */
package com.mivorio.dev660614.app736011;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Resource decoder that can decode serialized palettes.
 */
public class SerializedPaletteDecoder implements ResourceDecoder<InputStream, Palette> {

    /**
     * Reads palette from the given stream.
     */
    private static Resource<Palette> readSerializedPalette(InputStream source)
            throws IOException {

        // Any failure surfaces as an IOException with the cause attached, including a stream that
        // holds another class or an unknown target.
        try {
            SerializablePalette p = (SerializablePalette) new ObjectInputStream(source).readObject();
            return new SimpleResource<>(p.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final Resource<Palette> decode(InputStream source, int width, int height)
            throws IOException {
        return readSerializedPalette(source);
    }

    @Override
    public final String getId() {
        // Glide includes this id in its cache keys.
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
