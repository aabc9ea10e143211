package com.mivorio.dev660614.app736011;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Configures Glide to prefer ARGB_8888 when decoding images.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder f) {
        // ARGB_8888 keeps alpha and full colour at four bytes per pixel.
        f.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
