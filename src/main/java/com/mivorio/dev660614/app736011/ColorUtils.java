/*
 * Holds view-state sets for building state lists, plus color math: a CIEDE 2000 difference, an HSV
 * darkening step and a weighted brightness test.
 */
package com.mivorio.dev660614.app736011;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * A negated attribute matches only when that state is absent, so this set matches disabled
     * views.
     */
    static final int[] disabledState = {-android.R.attr.state_enabled};
    static final int[] focusedState = {android.R.attr.state_focused};
    static final int[] activatedState = {android.R.attr.state_activated};
    static final int[] pressedState = {android.R.attr.state_pressed};
    static final int[] checkedState = {android.R.attr.state_checked};
    static final int[] selectedState = {android.R.attr.state_selected};
    static final int[] unpressedUnfocusedState = {-android.R.attr.state_pressed, -android.R.attr.state_focused};

    /**
     * Matches any state, so it serves as the final default entry of a state list.
     */
    static final int[] emptyState = {};
    static final int[] pressedEnabledState = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] focusedEnabledState = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] checkedEnabledState = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] selectedEnabledState = {android.R.attr.state_selected, android.R.attr.state_enabled};

    /*
        static function that returns the perceptual difference of two Lab colors
        according to the CIEDE 2000 formula
    */

    public static double ciede2000(double[] lab1, double[] lab2) {
        // Each array is read as L, a, b in positions 0 to 2; identical inputs give 0.
        double l_std = lab1[0];
        double a_std = lab1[1];
        double b_std = lab1[2];
        double l_sample = lab2[0];
        double a_sample = lab2[1];
        double b_sample = lab2[2];

        double Cab_std = Math.sqrt(a_std * a_std + b_std * b_std);
        double Cab_sample = Math.sqrt(a_sample * a_sample + b_sample * b_sample);
        double Cab_ave = (Cab_std + Cab_sample) / 2.0;
        double L_ave = (l_std + l_sample) / 2.0;
        double pow_Cab_ave_7 = Math.pow(Cab_ave, 7);
        // G widens the a axis for low-chroma colors: at average chroma 0 it is 0.5, so a grows by
        // half, and it falls toward 0 as chroma rises well past 25.
        double G = .5 * (1 - Math.sqrt(pow_Cab_ave_7 / (pow_Cab_ave_7 + Math.pow(25, 7))));

        double a_sample_prime = a_sample * (1 + G);
        double a_std_prime = a_std * (1 + G);
        double c1_prime = Math.sqrt(a_std_prime * a_std_prime + b_std * b_std);
        double c2_prime = Math.sqrt(a_sample_prime * a_sample_prime + b_sample * b_sample);

        double C_ave_prime = (c1_prime + c2_prime) / 2.0;
        // atan2 returns values in (-π, π]; adding 2π to negatives puts each hue in [0, 2π).
        double h1_prime = Math.atan2(b_std, a_std_prime) + (Math.atan2(b_std, a_std_prime) < 0 ? 1 : 0) * 2 * Math.PI;
        double h2_prime = (Math.atan2(b_sample, a_sample_prime) +
                (Math.atan2(b_sample, a_sample_prime) < 0 ? 1 : 0) * 2 * Math.PI);
        // Example: hues 350° and 10° are more than 180° apart, so the mean is (350 + 10 + 360) / 2
        // = 360°, i.e. 0°, not 180°.
        double H_ave_prime = Math.abs(h1_prime - h2_prime) > Math.PI ?
                (h1_prime + h2_prime + 2 * Math.PI) / 2.0 :
                (h1_prime + h2_prime) / 2.0;

        double T = 1 -
                .17 * Math.cos(H_ave_prime - Math.PI / 6) +
                .24 * Math.cos(2 * H_ave_prime) +
                .32 * Math.cos(3 * H_ave_prime + Math.PI / 30) -
                .2 * Math.cos(4 * H_ave_prime - 63 * Math.PI / 180);

        // Wraps the hue step into [-π, π]: for h1 = 350° and h2 = 10°, h2 ≤ h1, so Δh = 10 − 350 +
        // 360 = 20°.
        double d_h_prime = (Math.abs(h1_prime - h2_prime) <= Math.PI) ?
                h2_prime - h1_prime :
                ((h2_prime <= h1_prime) ? h2_prime - h1_prime + 2 * Math.PI : h2_prime - h1_prime - 2 * Math.PI);
        double d_c_prime = c2_prime - c1_prime;
        double d_l = l_sample - l_std;
        // Scales the hue step by the geometric mean chroma, so it is 0 when either chroma is 0.
        double d_H_prime = 2 * Math.sqrt(c1_prime * c2_prime) * Math.sin(d_h_prime / 2);

        double S_l = 1 + (0.015 * (L_ave - 50) * (L_ave - 50)) / (Math.sqrt(20 + (L_ave - 50) * (L_ave - 50)));
        double S_c = 1 + .045 * C_ave_prime;
        double S_h = 1 + .015 * C_ave_prime * T;

        // The exponential is a bell centered at 275° with width 25°; scaled by the chroma factor,
        // it couples the chroma and hue terms in the sum.
        double R_T = -2 *
                Math.sqrt(
                        Math.pow(C_ave_prime, 7) /
                                (Math.pow(C_ave_prime, 7) + Math.pow(25, 7))) *
                Math.sin(2 * (Math.PI / 6) *
                        Math.exp(
                                ((H_ave_prime * 180 / Math.PI) - 275) / 25 *
                                -(((H_ave_prime * 180 / Math.PI) - 275) / 25)
                        )
                );

        double k_l = 1, k_c = 1, k_h = 1;

        double dE = Math.sqrt(
                d_l / (k_l * S_l) * d_l / (k_l * S_l) +
                d_c_prime / (k_c * S_c) * d_c_prime / (k_c * S_c) +
                d_H_prime / (k_h * S_h) * d_H_prime / (k_h * S_h) +
                R_T * d_c_prime / (k_c * S_c) * d_H_prime / (k_h * S_h)
        );

        return dE;
    }

    public static int darkenColor(final int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales value by 0.8, e.g. 1.0 becomes 0.8, keeping hue and saturation; the result is
        // opaque since the HSV conversion drops alpha.
        hsv[2] = hsv[2]*0.8f;
        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Compared with 130² = 16900: white scores 65025 and counts as light, pure red scores
        // about 15671 and counts as dark.
        int threshold = (int) (g * g * .691 + r * r * .241 + b * b * .068);
        return threshold < 130*130;
    }
}
