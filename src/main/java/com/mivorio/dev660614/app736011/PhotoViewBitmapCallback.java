package com.mivorio.dev660614.app736011;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * Callback that sets the bitmap onto an image view.
 * <p/>
 * The view is referenced with a SoftReference, so that when the view is discarded the callback won't leak memory.
 * <p/>
 * In order to help with view recycling, this callback can check the tag in the view, to see if it is still expected to
 * hold the same bitmap. This is useful in the recycler/adapter pattern where the callback is
 * passed into the recycler/view holder and would otherwise set an old bitmap over the top of
 * the image that is currently being shown in the view.
 */
public final class PhotoViewBitmapCallback implements AsyncImageLoader.LoadCallback {

    /**
     * The view can still be collected. onLoaded then does nothing.
     */
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;

    public PhotoViewBitmapCallback(PhotoView view, String expectedTag) {
        this.viewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable) {
        final PhotoView imageView = viewRef.get();
        // Check if the image view exists, and if so, has it been recycled || already set to this image?
        if (imageView != null) {
            Object viewTag = imageView.getTag();
            // The drawable is applied only when the tag is a String equal to expectedTag, ignoring
            // case. A null, non-String or different tag drops the result.
            if (viewTag != null && viewTag instanceof String) {
                String viewTagString = (String) viewTag;
                // Clearing the tag afterwards makes any later callback for this view drop its
                // result.
                if (viewTagString == null || viewTagString.equalsIgnoreCase(expectedTag)) {
                    // Still expecting the same image, so set the bitmap
                    imageView.setImageDrawable(drawable);
                    // Clear the tag
                    imageView.setTag(null);
                }
            }
        }
    }

}
