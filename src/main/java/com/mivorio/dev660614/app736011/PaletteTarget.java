package com.mivorio.dev660614.app736011;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A Target that can be used to decode a palette instead of a bitmap.
 * The decoded palette is passed to a callback.
 */
public final class PaletteTarget extends BaseTarget<Palette> {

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
    public final void onResourceReady(Palette palette, GlideAnimation<? super Palette> transition) {
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        if (!Util.isValidDimensions(width, height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
                    + " or call override()");
        }
        cb.onSizeReady(width, height);
    }
}
