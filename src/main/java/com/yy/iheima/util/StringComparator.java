package com.yy.iheima.util;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareStrings((String) obj, (String) obj2);
    }

    public int compareStrings(String str, String str2) {
        return str.compareTo(str2);
    }
}
