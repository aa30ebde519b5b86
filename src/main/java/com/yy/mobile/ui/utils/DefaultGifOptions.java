package com.yy.mobile.ui.utils;

import com.yy.mobile.image.GifOptions;

/**
 * GIF options given once: animated or first frame only.
 */
public class DefaultGifOptions implements GifOptions {
    private final boolean animated;

    public DefaultGifOptions(boolean animated) {
        // Fixed when made, so isAnimated always gives the same answer.
        this.animated = animated;
    }

    @Override
    public boolean isAnimated() {
        return animated;
    }
}
