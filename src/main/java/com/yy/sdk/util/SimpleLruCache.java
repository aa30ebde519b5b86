package com.yy.sdk.util;

import android.util.LruCache;

/**
 * A cache of at most maxSize entries that drops the least recently used one when full; subclasses
 * hear of each dropped entry through entryRemoved.
 */
public class SimpleLruCache<K, V> extends LruCache<K, V> {
    /**
     * With no sizeOf override each entry counts as 1, so maxSize is an entry count.
     */
    public SimpleLruCache(int maxSize) {
        super(maxSize);
    }

    /** Drops every entry. */
    public void clear() {
        evictAll();
    }
}
