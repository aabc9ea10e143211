package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with support for setting a tint on it via an attribute from XML.
 */
public class TintableImageView extends ImageView {

    private ColorStateList tintList;
    /**
     * With SRC_IN, the tint color replaces the drawable's colors and keeps its alpha.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTintAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTintAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Applies the color tint to this image view.
     */
    private void applyTint() {
        if (tintList != null) {
            // Uses the color for the current drawable state, or 0 (transparent) when no state
            // matches.
            setColorFilter(tintList.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    /**
     * Loads the color tint attributes from the XML.
     */
    private void loadTintAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing resource is swallowed, so the view is inflated untinted instead of failing.
        try {
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);

                // A tint given as a resource id takes precedence; otherwise an inline color is
                // read from the same attribute.
                int tintListId = a.getResourceId(R.styleable.TintableImageView_tintColor, 0);
                if (tintListId != 0) {
                    tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, tintListId);
                } else {
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tintColor);
                }

                a.recycle();

                applyTint();
            }
        } catch (Resources.NotFoundException e) {}
    }

    /**
     * Called by the framework whenever the drawable state of this view changes.
     * We reapply the tint when this happens.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can change color with state, so only then is the tint reapplied.
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }
}
