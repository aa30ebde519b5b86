package com.yy.sdk.util;

/**
 * A least-recently-used map of at most maxSize entries; see SimpleLruCache.
 */
public class LruMap<K, V> extends SimpleLruCache<K, V> {
    /**
     * maxSize must be above zero; LruCache rejects zero or less.
     */
    public LruMap(int maxSize) {
        super(maxSize);
    }
}
