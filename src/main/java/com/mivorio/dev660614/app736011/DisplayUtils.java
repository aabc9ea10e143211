/*
 * Converts density-independent pixels to pixels for the context's display, truncating any fraction
 * toward zero.
 */
package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.util.TypedValue;

final class DisplayUtils {

    static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
