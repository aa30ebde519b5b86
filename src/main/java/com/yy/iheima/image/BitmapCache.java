package com.yy.iheima.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A memory cache of bitmaps by key (url or path), sized in kilobytes and dropping the least
 * recently used; usable as the cache of a Volley image loader.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache(int maxKb) {
        // LruCache rejects a maximum of 0 or less, so a budget of 0 or below becomes 1 KB.
        super(Math.max(maxKb, 1));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Kilobytes, to match maxKb. A 200×200 ARGB_8888 bitmap is 160000 bytes, counted as 156.
        // Anything under 1 KB still counts as 1, so tiny bitmaps also fill the cache.
        return Math.max(1, value.getByteCount() / 1024);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return url == null ? null : get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            put(url, bitmap);
        }
    }

    public void evict(String key) {
        if (key != null) {
            remove(key);
        }
    }
}
