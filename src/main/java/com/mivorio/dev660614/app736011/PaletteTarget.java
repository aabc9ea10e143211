package com.mivorio.dev660614.app736011;

import android.graphics.drawable.Drawable;

/**
 * A Target that can be used to decode a palette instead of a bitmap.
 * The decoded palette is passed to a callback.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {

    private final int width;
    private final int height;
    /**
     * Not final and package-visible, so it can be replaced or cleared after construction. When it
     * is null, results are discarded.
     */
    PaletteCallback callback;

    /**
     * Constructor to create a palette target which calls back when the palette is ready.
     */
    public PaletteTarget(PaletteCallback callback) {
        // The byte only selects the private constructor. Its value is unused.
        this(callback, (byte) 0);
    }

    private PaletteTarget(PaletteCallback callback, byte dummy) {
        this.callback = callback;
        // Both sizes are fixed here, so the check in the size callback gives the same outcome on
        // every request.
        this.width = Integer.MIN_VALUE; // don't do any re-sizing
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // A resource that is not an android.support.v7.d.b throws ClassCastException.
        android.support.v7.d.b palette = (android.support.v7.d.b) resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void a(Drawable drawable) {
        super.a(drawable);
    }

    @Override
    public final void a(Exception e, Drawable drawable) {
        super.a(e, drawable);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g cb) {
        if (!com.bumptech.glide.h.h.a(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.a(width, height);
    }
}
