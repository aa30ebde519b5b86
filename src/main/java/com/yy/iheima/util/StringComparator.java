package com.yy.iheima.util;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareStrings((String) obj, (String) obj2);
    }

    public int compareStrings(String left, String right) {
        return left.compareTo(right);
    }
}
