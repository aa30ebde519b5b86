package com.yy.sdk.util;

/**
 * Typed casts for the task screens; see FileUtil2.
 */
public final class Utils extends FileUtil2 {
    private Utils() {
    }

    /** The object as the given type, or null when it is null or of another type. */
    public static <T> T cast_or_null(Object obj, Class<T> clazz) {
        // Same as cast, under the name the task screens call.
        return cast(obj, clazz);
    }
}
