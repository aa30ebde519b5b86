/*
 * Orders phone records by their phone string and, for equal phones, by rawContactId, so records
 * that share a number sort next to each other.
 */
package com.yy.iheima.util;

import java.util.Comparator;

final class EntryComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareEntries((PhoneListSync.PhoneRecord) first, (PhoneListSync.PhoneRecord) second);
    }

    public int compareEntries(PhoneListSync.PhoneRecord phoneRecord, PhoneListSync.PhoneRecord phoneRecord2) {
        int compareTo = phoneRecord.phone.compareTo(phoneRecord2.phone);
        // Ties fall back to the rawContactId difference, e.g. ids 7 and 4 give 3.
        return compareTo != 0 ? compareTo : (int) (phoneRecord.rawContactId - phoneRecord2.rawContactId);
    }
}
