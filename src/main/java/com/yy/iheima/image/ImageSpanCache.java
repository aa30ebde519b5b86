package com.yy.iheima.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.yy.iheima.widget.span.AnimatedImageSpan;

/**
 * The cache of shown images: the animated spans of emoji by key, and picture bitmaps by url or
 * path.
 */
public class ImageSpanCache extends LruCache<String, AnimatedImageSpan> implements ImageLoader.ImageCache {

    private final BitmapCache bitmaps;

    public ImageSpanCache(int maxSpans, int maxBitmapKb) {
        // LruCache rejects a size below 1. Without sizeOf the size counts spans, not bytes.
        super(Math.max(maxSpans, 1));
        // Bitmaps have their own budget, kept apart from the spans.
        bitmaps = new BitmapCache(maxBitmapKb);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmaps.getBitmap(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.putBitmap(url, bitmap);
    }
}
