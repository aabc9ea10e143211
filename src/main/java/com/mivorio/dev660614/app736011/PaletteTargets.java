package com.mivorio.dev660614.app736011;

import android.support.v7.graphics.Target;

/**
 * Eight custom palette targets beside Palette's standard six. Their target lightness steps evenly
 * from dark (FIRST) to light (EIGHTH); they are not exclusive, so neighbours may share a swatch.
 */
final class PaletteTargets {
    static final Target FIRST = lightness(1);
    static final Target SECOND = lightness(2);
    static final Target THIRD = lightness(3);
    static final Target FOURTH = lightness(4);
    static final Target FIFTH = lightness(5);
    static final Target SIXTH = lightness(6);
    static final Target SEVENTH = lightness(7);
    static final Target EIGHTH = lightness(8);

    private static Target lightness(int step) {
        return new Target.Builder()
                .setTargetLightness(step / 9f)
                .setExclusive(false)
                .build();
    }
}
