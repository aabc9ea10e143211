/*
 * Shows and hides a panel pinned to the bottom of a RelativeLayout parent. setExpanded flips the
 * stored state. On expanding it sets bottom-aligned layout params and VISIBLE before an optional
 * slide up. On collapsing it either slides down with a fade and leaves hiding to hideListener, or
 * goes GONE at once. The duration comes from the slideDuration attribute.
 */
package com.mivorio.dev660614.app736011;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * This is a LinearLayout that animates slides in and out from the bottom of its parent RelativeLayout.
 */
public class SlidingPanel extends LinearLayout {

    /**
     * Default used when the slideDuration attribute is absent; the constructor overwrites it.
     */
    private int animationDuration = 300; // milliseconds

    private boolean expanded = false;
    /**
     * Loaded once and reused; only a collapse adds it to the set.
     */
    private Animation fadeAnimation = null;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The slideDuration attribute gives the duration. 300 is used when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        animationDuration = a.getInt(R.styleable.SlidingPanel_slideDuration, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    public final void setExpanded(boolean expanded, boolean animate) {
        // Repeated calls with the current state do nothing, so no animation restarts.
        if (expanded != this.expanded) {
            Rect r = new Rect();
            // True when any part of the panel is on screen; a collapse animates only in that case.
            final boolean visibleOnScreen = getLocalVisibleRect(r);
            Animation slideAnimation = null;
            AnimationSet animationSet = new AnimationSet(true);
            this.expanded = expanded;

            if (this.expanded) {
                // Replacing the layout params drops any set in XML, and the bottom rule takes
                // effect only inside a RelativeLayout parent.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(lp);
                setVisibility(View.VISIBLE);

                if (animate) {
                    // Starts one panel height below its place and ends there; before the first
                    // layout getHeight() is 0, so the slide covers no distance.
                    slideAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
                }
            } else {
                if (animate && visibleOnScreen) {
                    slideAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                    // The view stays VISIBLE while it slides out, and hideListener sets it GONE
                    // when the slide ends.
                    slideAnimation.setAnimationListener(hideListener);
                    animationSet.addAnimation(fadeAnimation);
                } else {
                    setVisibility(View.GONE);
                }
            }

            if (animate && slideAnimation != null) {
                animationSet.addAnimation(slideAnimation);
                // AnimationSet(true) shares its interpolator, and the duration set here applies to
                // the slide and the fade alike.
                animationSet.setDuration(animationDuration);
                animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(animationSet);
            }
        }
    }

    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public final void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Helper class for saving the state of this view.
     */
    static class SavedState extends BaseSavedState {
        /**
         * Written after the superclass state and read back in the same order.
         */
        int value;

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        private SavedState(Parcel in) {
            super(in);
            value = in.readInt();
        }

        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }
    }
}
