package com.mivorio.dev660614.app736011;

/**
 * The styleable attributes that the custom views read, declared in res/values/attrs.xml.
 */
final class Attrs {
    static final class Styleable {
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
