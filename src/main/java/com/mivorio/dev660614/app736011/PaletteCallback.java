package com.mivorio.dev660614.app736011;

/**
 * Callback to be implemented by clients that receive
 * successfully decoded palettes.
 */
public interface PaletteCallback {

    /**
     * Will be called when a palette has been decoded.
     *
     * @param palette the decoded Palette
     */
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
