/*
 * Ranks contact structs the same way ContactItemComparator ranks records: by the pool's flags on
 * the normalized phone, with the own phone always last. Ties, however, are broken on the raw phone
 * string. The own phone is read once in the constructor, so an instance keeps that value.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;

final class StructComparator implements Comparator {
    private String localKey;
    private ContactPool sortKeys = ContactPool.getInstance();

    StructComparator() {
        this.localKey = ContactPool.getInstance().getSelfPhone();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((SimpleContactStruct) o1, (SimpleContactStruct) o2);
    }

    public int compareContacts(SimpleContactStruct o1, SimpleContactStruct o2) {
        int diff = rankOf(o1) - rankOf(o2);
        // Ties stay at 0 when either phone is null, so a stable sort such as Collections.sort
        // keeps those items in their existing order.
        if (diff == 0 && o1.phone != null && o2.phone != null) {
            diff = o1.phone.compareTo(o2.phone);
        }
        return diff;
    }

    private int rankOf(SimpleContactStruct obj) {
        String str = this.sortKeys.normalizePhone(obj.phone);
        if (this.localKey == null || !this.localKey.equals(str)) {
            return this.sortKeys.isPhoneFlagged(str) ? 1 : this.sortKeys.isPhoneMarked(str) ? 2 : 3;
        } else {
            return 3;
        }
    }
}
