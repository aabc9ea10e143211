/*
 * Animation listener that sets a view GONE when the animation ends. It holds the view weakly, so
 * the listener does not keep the view alive.
 */
package com.mivorio.dev660614.app736011;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Hides a view (GONE) when an animation ends, if the view still exists.
 */
final class VisibilityOnAnimationEnd implements Animation.AnimationListener {

    final WeakReference<View> viewRef;
    final int visibility;

    public VisibilityOnAnimationEnd(View view) {
        this.viewRef = new WeakReference<>(view);
        this.visibility = View.GONE;
    }

    public final void onAnimationEnd(Animation animation) {
        final View view = viewRef.get();
        // The view may have been collected by the time the animation ends; in that case nothing
        // happens.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public final void onAnimationRepeat(Animation animation) { }

    public final void onAnimationStart(Animation animation) { }

}
