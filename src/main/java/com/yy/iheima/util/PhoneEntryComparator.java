/*
 * Orders PhoneRecord entries by phone string, then by raw contact id, so syncOfficialPhones can
 * merge them against its sorted number list.
 */
package com.yy.iheima.util;

import java.util.Comparator;

final class PhoneEntryComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
		return compareByPhone((PhoneListSync.PhoneRecord) o1, (PhoneListSync.PhoneRecord) o2);
	}

	public int compareByPhone(PhoneListSync.PhoneRecord o1, PhoneListSync.PhoneRecord o2) {
		int res = o1.phone.compareTo(o2.phone);
		if (res == 0)
			res = (int) (o1.rawContactId - o2.rawContactId);
		return res;
	}
}
