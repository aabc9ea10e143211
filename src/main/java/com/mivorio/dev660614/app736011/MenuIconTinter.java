package com.mivorio.dev660614.app736011;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * Utilities for tinting icons (especially useful in menus).
 */
public final class MenuIconTinter {

    /**
     * Uses a Support Library drawable to get the drawable for a menu item and change its tint color.
     * Result is set onto the given menu item.
     */
    public static void tintMenuIcon(MenuItem item, int colour) {
        // A null item, or an item without an icon, is left unchanged.
        if (item != null) {
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // Tint the icon and set it back onto the item.
                drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
                // mutate() keeps the tint from reaching other drawables that share this icon's
                // constant state.
                android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), colour);
                item.setIcon(drawable);
            }
        }
    }
}
