package com.yy.sdk.util;

/**
 * Remembers the last few keys seen, at most maxSize; see SimpleLruCache.
 */
public class FixedSizeCache<K, V> extends SimpleLruCache<K, V> {
    public FixedSizeCache(int maxSize) {
        // All eviction and size rules are SimpleLruCache's; maxSize is passed through unchanged.
        super(maxSize);
    }
}
