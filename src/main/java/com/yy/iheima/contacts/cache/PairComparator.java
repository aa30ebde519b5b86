/*
 * Orders Integer pairs ascending by first, using the difference of the first values, e.g. (3, x)
 * against (5, y) gives -2; second is ignored.
 */
package com.yy.iheima.contacts.cache;

import android.util.Pair;

import java.util.Comparator;

final class PairComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        // Any argument that is not a Pair fails this cast with a ClassCastException.
        return compareFirst((Pair<Integer, Integer>) object1, (Pair<Integer, Integer>) object2);
    }

    public int compareFirst(Pair<Integer, Integer> object1, Pair<Integer, Integer> object2) {
        return object1.first - object2.first;
    }
}
