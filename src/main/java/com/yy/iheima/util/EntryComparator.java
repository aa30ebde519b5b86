package com.yy.iheima.util;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareEntries((PhoneListSync.PhoneRecord) obj, (PhoneListSync.PhoneRecord) obj2);
    }

    public int compareEntries(PhoneListSync.PhoneRecord phoneRecord, PhoneListSync.PhoneRecord phoneRecord2) {
        int compareTo = phoneRecord.phone.compareTo(phoneRecord2.phone);
        return compareTo != 0 ? compareTo : (int) (phoneRecord.rawContactId - phoneRecord2.rawContactId);
    }
}
