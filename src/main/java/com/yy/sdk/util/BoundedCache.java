package com.yy.sdk.util;

/**
 * A name cache of at most maxSize entries, dropping the least recently used; see SimpleLruCache.
 */
public class BoundedCache<K, V> extends SimpleLruCache<K, V> {
    /**
     * maxSize goes to SimpleLruCache unchanged; this class adds nothing else.
     */
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
