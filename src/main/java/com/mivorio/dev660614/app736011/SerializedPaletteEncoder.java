package com.mivorio.dev660614.app736011;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Resource encoder that serializes palettes to an output stream.
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.f {

    /**
     * Writes the given palette to the output stream.
     */
    private static boolean writeSerializedPalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data,
                                                  OutputStream os) {

        android.support.v7.d.b palette = data.a();
        SerializablePalette sp = new SerializablePalette(palette);

        boolean success = false;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(sp);
            // Flushing pushes the buffered object data into os. os itself is left open for the
            // caller.
            oos.flush();

            // True only after both the write and the flush complete. Any IOException leaves false.
            success = true;
        } catch (IOException e) {
            // I/O failed, return false
        }

        return success;
    }


    @Override
    public final boolean a(Object data, OutputStream os) {
        return writeSerializedPalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

}
