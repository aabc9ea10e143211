package com.mivorio.dev660614.app736011;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilterTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private int loopCount = -1;
    private com.bumptech.glide.load.resource.a.b drawable;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b resource) {
        ImageView view = (ImageView) h;
        view.setImageDrawable(resource);
    }

    @Override
    public final void a() {
        if (drawable != null) {
            drawable.start();
        }
    }

    /**
     * With no drawable yet, the matrix is only stored and applied in showResource; a null matrix
     * leaves the current filter in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                // mutate() first so the filter does not spread to other drawables sharing the same
                // constant state.
                drawable.mutate();
                drawable.setColorFilter(colorFilter);
                drawable.a(loopCount);
                showDrawable(drawable);
            }
        }
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }

    /**
     * Applies the colour matrix and stores the resource so a later setColorMatrix can refilter it.
     */
    public void showResource(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        float intrinsicWidth;
        if (!resource.a()) {
            float width = (float) ((ImageView) h).getWidth();
            float height = (float) ((ImageView) h).getHeight();
            // Aspect ratios: a 300x300 view gives 1.0, and a 512x500 image gives 1.024, within
            // 0.05 of square. A 320x240 view gives 1.333 and is not wrapped. A zero height yields
            // NaN or Infinity, which never passes the check.
            width /= height;
            intrinsicWidth = ((float) resource.getIntrinsicWidth()) / ((float) resource.getIntrinsicHeight());
            float abs = Math.abs(width - 1.0f);

            // nearly square view and image: wrap the drawable so it fills the view
            if (abs <= 0.05f && Math.abs(intrinsicWidth - 1.0f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) h).getWidth());
            }
        }
        if (resource != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                resource.mutate();
                resource.setColorFilter(colorFilter);
            }
        }
        super.a(resource, animation);
        // Stored only after super.a(), so the stored drawable is the one handed to it.
        drawable = resource;
        resource.a(loopCount);
        resource.start();
    }

    @Override
    public void a(Exception exception, Drawable drawable) {
        super.a(exception, drawable);
    }

    @Override
    protected final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c animation) {
        showResource((com.bumptech.glide.load.resource.a.b) resource, animation);
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void b(Drawable drawable) {
        super.b(drawable);
    }

    @Override
    public final void c(Drawable drawable) {
        // Drawables passed in here get the same filter as loaded resources, so every image shown
        // matches the current matrix.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }

        ImageView imageView = (ImageView) h;
        imageView.setImageDrawable(drawable);
    }
}
