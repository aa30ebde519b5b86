/*
 * Orders strings in natural String order, which compares UTF-16 code units; a null argument throws
 * NullPointerException.
 */
package com.yy.iheima.util;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareStrings((String) first, (String) second);
    }

    public int compareStrings(String left, String right) {
        return left.compareTo(right);
    }
}
