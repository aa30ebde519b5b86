package com.yy.mobile.image;

/**
 * How an animated GIF is shown: animated, or only its first frame.
 */
public interface GifOptions {
    boolean isAnimated();
}
