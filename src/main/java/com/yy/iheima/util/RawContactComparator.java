/*
 * Orders PhoneRecord entries by raw contact id, then by phone, so syncOfficialPhones reuses
 * unmatched rows one raw contact at a time.
 */
package com.yy.iheima.util;

import java.util.Comparator;

final class RawContactComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
		return compareByRawContact((PhoneListSync.PhoneRecord) o1, (PhoneListSync.PhoneRecord) o2);
	}

	public int compareByRawContact(PhoneListSync.PhoneRecord o1, PhoneListSync.PhoneRecord o2) {
		if (o1.rawContactId != o2.rawContactId)
			return (int) (o1.rawContactId - o2.rawContactId);
		else
			return o1.phone.compareTo(o2.phone);
	}
}
