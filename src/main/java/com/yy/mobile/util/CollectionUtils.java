package com.yy.mobile.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections, maps, arrays and text, and small list helpers.
 */
public final class CollectionUtils {

    /** Turns one item into another. */
    public interface Converter<F, T> {
        T convert(F item);
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    /**
     * The same test as isEmpty.
     */
    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return isEmpty(m);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(Object[] a) {
        return isEmpty(a);
    }

    /** A modifiable list of the given items. */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        // Copied into an ArrayList so it can grow, unlike Arrays.asList; a null array gives an
        // empty list.
        return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
    }

    /** Adds every item of from to to; nothing when either is null. */
    public static <T> void copyItems(Collection<? extends T> from, Collection<T> to) {
        if (from != null && to != null) {
            // Items are added in from's iteration order; to must support addAll.
            to.addAll(from);
        }
    }

    /** Each item of list converted, in order; an empty list for null. */
    public static <F, T> List<T> convert(Converter<F, T> converter, List<F> list) {
        // Always a new list. The converter is never called for a null or empty list and gets null
        // items as they are.
        List<T> out = new ArrayList<>();
        if (list != null) {
            for (F item : list) {
                out.add(converter.convert(item));
            }
        }
        return out;
    }
}
