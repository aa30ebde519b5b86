package com.ss.android.common.load;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Loaded images by address, the least recently used dropped past a quarter of the app's memory.
 */
public class ImageCache {

    private final LruCache<String, Bitmap> cache;

    public ImageCache() {
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
        cache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String url) {
        return url == null ? null : cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
