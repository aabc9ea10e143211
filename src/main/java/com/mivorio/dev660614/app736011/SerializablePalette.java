package com.mivorio.dev660614.app736011;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable version of a palette object.
 */
final class SerializablePalette implements Serializable {
    /**
     * Built once at class load. Keys come only from swatch values, so two swatches with identical
     * values share a key and the later put wins.
     */
    private static final Map<String, android.support.v7.d.c> swatchByKey = new HashMap<>();

    static {
        // Standard Palette swatches
        swatchByKey.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchByKey.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchByKey.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchByKey.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchByKey.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchByKey.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

        // Custom swatches
        swatchByKey.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchByKey.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchByKey.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchByKey.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchByKey.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchByKey.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchByKey.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchByKey.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);

    }

    /**
     * swatchByKey is static and so is never written with an instance. Only palette is written.
     */
    android.support.v7.d.b palette;

    public SerializablePalette(android.support.v7.d.b p) {
        palette = p;
    }

    /**
     * The key joins ten values with "_" in a fixed order. Changing the order or the separator
     * changes every key.
     */
    private static String swatchKey(android.support.v7.d.c swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.j).
                append("_").append(swatch.i[2]).
                append("_").append(swatch.i[1]).
                append("_").append(swatch.h[0]).
                append("_").append(swatch.h[1]).
                append("_").append(swatch.h[2]).
                append("_").append(swatch.i[0]).
                append("_").append(swatch.g[0]).
                append("_").append(swatch.g[1]).
                append("_").append(swatch.g[2]);
        return sb.toString();
    }
}
