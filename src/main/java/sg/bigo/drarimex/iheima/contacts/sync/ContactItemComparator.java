package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Comparator;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;

/**
 * Same ordering as StructComparator, but ties are broken by formatPhone while the rank uses phone.
 */
final class ContactItemComparator implements Comparator {
    private String localKey = PinyinSortable.getInstance().getLocalKey();
    private PinyinSortable sortKeys = PinyinSortable.getInstance();

    ContactItemComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((ContactRecord) o1, (ContactRecord) o2);
    }

    public int compareItems(ContactRecord o1, ContactRecord o2) {
        int diff = rankOf(o1) - rankOf(o2);
        if (diff == 0 && o1.formatPhone != null && o2.formatPhone != null) {
            diff = o1.formatPhone.compareTo(o2.formatPhone);
        }
        return diff;
    }

    private int rankOf(ContactRecord item) {
        String str = this.sortKeys.getSortKey(item.phone);
        if (this.localKey == null || !this.localKey.equals(str)) {
            return this.sortKeys.isAlphabetic(str) ? 1 : this.sortKeys.isDigit(str) ? 2 : 3;
        } else {
            return 3;
        }
    }
}
