/*
 * Writes a Palette to a Glide output stream as one Java-serialized SerializablePalette, the form
 * SerializedPaletteDecoder reads back. Success is reported as a boolean rather than as an
 * exception.
 */
package com.mivorio.dev660614.app736011;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Resource encoder that serializes palettes to an output stream.
 */
public class SerializedPaletteEncoder implements ResourceEncoder<Palette> {

    /**
     * Writes the given palette to the output stream.
     */
    private static boolean writeSerializedPalette(Resource<Palette> data,
                                                  OutputStream os) {

        Palette palette = data.get();
        SerializablePalette sp = new SerializablePalette(palette);

        boolean success = false;
        try {
            // The ObjectOutputStream writes its own header first. It is flushed but not closed, so
            // the caller's stream stays open.
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(sp);
            oos.flush();

            // Reached only when both the write and the flush finished; after an IOException some
            // bytes may already be in os.
            success = true;
        } catch (IOException e) {
            // I/O failed, return false
        }

        return success;
    }


    @Override
    public final boolean encode(Resource<Palette> data, OutputStream os) {
        return writeSerializedPalette(data, os);
    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

}
