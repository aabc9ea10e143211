/*
 * Glide image-view target that tints what it shows with an optional color matrix and keeps the
 * last loaded resource, so its animation follows the target's start and stop and it can be
 * re-tinted later. Loaded resources pass from onResourceReady to showResource, which may wrap
 * near-square images, applies the filter, hands them to the parent and starts them; drawables set
 * directly through setDrawable get the same filter.
 */
package com.mivorio.dev660614.app736011;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterTarget extends GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    /**
     * Passed to setLoopCount on each shown resource; -1 is Glide's loop-forever value.
     */
    private int loopCount = -1;
    /**
     * Last resource shown by showResource; null until the first load completes.
     */
    private GlideDrawable drawable;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(GlideDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // Re-applies the new matrix to the current resource and redisplays it; a null matrix
        // leaves the existing filter in place.
        if (drawable != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                // mutate() keeps the filter off drawable state shared with other instances of the
                // same image.
                drawable.mutate();
                drawable.setColorFilter(colorFilter);
                drawable.setLoopCount(loopCount);
                showDrawable(drawable);
            }
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    public void showResource(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> animation) {
        float imageAspect;
        if (!resource.isAnimated()) {
            float width = view.getWidth();
            float height = view.getHeight();
            width /= height;
            imageAspect = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            // Example: a 100×104 view gives 0.962 and a 200×200 image gives 1.0; both lie within
            // 0.05 of 1, so the image is wrapped to the view's width of 100.
            float abs = Math.abs(width - 1.0f);

            // nearly square view and image: wrap the drawable so it fills the view
            if (abs <= 0.05f && Math.abs(imageAspect - 1.0f) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }
        if (resource != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                resource.mutate();
                resource.setColorFilter(colorFilter);
            }
        }
        super.onResourceReady(resource, animation);
        // Stored only after super.onResourceReady(), so the stored drawable is the one handed to it.
        drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable drawable) {
        super.onLoadFailed(exception, drawable);
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        // Sets the drawable as given, without applying a filter itself.
        showDrawable(resource);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        showResource(resource, animation);
    }

    @Override
    public final void onStop() {
        // Pauses animation of the kept resource while the target is stopped; onStart resumes it.
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // Tints drawables set directly on the target the same way as loaded resources.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }

        view.setImageDrawable(drawable);
    }
}
