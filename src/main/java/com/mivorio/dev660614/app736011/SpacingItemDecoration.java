package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ItemDecoration implementation for applying equal spacing around items that are laid out in a RecyclerView grid.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set in dp, then replaced with pixels by the constructor. From then on the field holds
     * pixels.
     */
    private int spacing = 2;  // in dp

    public SpacingItemDecoration(Context context) {
        spacing = DisplayUtils.dpToPx(context, spacing);
    }

    /**
     * For s px, adjacent items get s + s = 2s between them, and edges get s padding + s offset =
     * 2s. All gaps match.
     */
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is reset only when the left padding differs, not on every item.
        if (parent.getPaddingLeft() != spacing) {
            // Set padding on all four sides of the RecyclerView
            parent.setPadding(spacing, spacing, spacing, spacing);
            // Causes padding to be correctly interpreted as the minimum padding when scrolling the content
            parent.setClipToPadding(false);
        }

        // Set spacing on all four sides of every grid item
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
