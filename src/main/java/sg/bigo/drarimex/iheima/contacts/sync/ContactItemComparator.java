/*
 * Orders contact records by pool rank: flagged phones first, then marked ones, then the rest. The
 * device's own phone is read when the comparator is built and always goes in the last group.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

final class ContactItemComparator implements Comparator {
    private String localKey = ContactPool.getInstance().getSelfPhone();
    private ContactPool sortKeys = ContactPool.getInstance();

    ContactItemComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ContactRecord) o1, (ContactRecord) o2);
    }

    public int compareItems(ContactRecord o1, ContactRecord o2) {
        int diff = rankOf(o1) - rankOf(o2);
        // Equal ranks fall back to formatPhone order, while rank itself uses the normalized raw
        // phone. If either formatPhone is null, the two stay tied.
        if (diff == 0 && o1.formatPhone != null && o2.formatPhone != null) {
            diff = o1.formatPhone.compareTo(o2.formatPhone);
        }
        return diff;
    }

    private int rankOf(ContactRecord item) {
        String str = this.sortKeys.normalizePhone(item.phone);
        if (this.localKey == null || !this.localKey.equals(str)) {
            return this.sortKeys.isPhoneFlagged(str) ? 1 : this.sortKeys.isPhoneMarked(str) ? 2 : 3;
        } else {
            return 3;
        }
    }
}
