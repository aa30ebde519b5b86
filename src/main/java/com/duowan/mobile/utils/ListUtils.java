package com.duowan.mobile.utils;

import java.util.Collection;

/**
 * Helpers for lists and other collections.
 */
public class ListUtils {

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }
}
