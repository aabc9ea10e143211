package com.mivorio.dev660614.app736011;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * Creates gradient drawables, for use as backgrounds behind content such as text.
 */
public final class GradientBackgrounds {

    /**
     * Holds at most 10 entries. Only one key is used here; every caller gets its own mutated copy
     * of the cached Drawable, so each view keeps its own bounds, shader and callback.
     */
    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<>(10);

    public static Drawable createGradientBackground() {

        // Check if we have already created a drawable with these parameters
        final int cacheKey = -1526726204;
        Drawable drawable = drawableCache.get(cacheKey);

        if (drawable == null) {
            // Need to create a new instance

            int steps = 12;

            PaintDrawable pd = new PaintDrawable();
            drawable = pd;
            pd.setShape(new RectShape());
            int colors[] = new int[steps];
            float pow = 3;

            int r = Color.red(-452984832);
            int g = Color.green(-452984832);
            int b = Color.blue(-452984832);
            int a = Color.alpha(-452984832);
            for (int i = 0; i < steps; i++) {
                // t runs from 0 to 1 over 12 stops, and each stop's alpha is t cubed times the
                // base alpha. Stop 6: t = 6/11 ≈ 0.545, cubed ≈ 0.162.
                float alpha = 1f * i / (steps - 1);
                colors[i] = Color.argb((int) (a * Math.max(0,
                        Math.min(1, (float) Math.pow(alpha, pow)))), r, g, b);
            }
            // resize runs when the bounds change, so the gradient always spans the drawable's
            // current height.
            pd.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                /**
                 * Gradient direction as fractions of the width and height: top to bottom.
                 */
                float startX = 0.0f, startY = 0.0f, endX = 0.0f, endY = 1.0f;

                @Override
                public Shader resize(int width, int height) {
                    // With null positions the stops are evenly spaced. CLAMP repeats the end
                    // colors outside the gradient line.
                    return new LinearGradient(width * startX, height
                            * startY, width * endX, height * endY,
                            colors, null, Shader.TileMode.CLAMP);
                }
            });

            // Remember the drawable for next time
            drawableCache.put(cacheKey, drawable);
        }
        return drawable.getConstantState().newDrawable().mutate();
    }
}
