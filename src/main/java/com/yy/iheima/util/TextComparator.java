/*
 * Orders strings by String.compareTo; syncOfficialPhones sorts numbers with it before dropping
 * adjacent duplicates.
 */
package com.yy.iheima.util;

import java.util.Comparator;

final class TextComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
		return compareStrings((String) o1, (String) o2);
	}

	public int compareStrings(String o1, String o2) {
		return o1.compareTo(o2);
	}
}
