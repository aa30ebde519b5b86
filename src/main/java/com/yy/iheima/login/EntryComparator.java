/*
 * Raw Comparator that orders LoadCountryTask entries by their sort key, using String.compareTo.
 */
package com.yy.iheima.login;

import java.util.Comparator;

final class EntryComparator implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		// The casts are unchecked, so a non-Entry argument throws ClassCastException.
		return compareSortKeys((LoadCountryTask.Entry) lhs, (LoadCountryTask.Entry) rhs);
	}
	
	public int compareSortKeys(LoadCountryTask.Entry left, LoadCountryTask.Entry right) {
		return left.sortKey.compareTo(right.sortKey);
	}

}
