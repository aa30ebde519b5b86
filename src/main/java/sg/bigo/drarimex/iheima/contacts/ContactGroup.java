package sg.bigo.drarimex.iheima.contacts;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.util.StringUtils;

public class ContactGroup implements Comparable {
    public long contactId = -1;
    public String name;
    public String company;
    public String position;
    public String lookupKey;
    public boolean isFavorite = false;
    public boolean isPrimary = false;
    public boolean isHidden = false;
    private List<ContactRecord> contacts = new ArrayList<ContactRecord>();

    public ContactGroup() {
    }

    public ContactGroup(ContactGroup load) {
        this.name = load.name;
        this.company = load.company;
        this.position = load.position;
        this.lookupKey = load.lookupKey;
        this.contactId = load.contactId;
        this.isFavorite = load.isFavorite;
        this.isPrimary = load.isPrimary;
        this.isHidden = load.isHidden;
        // Shares the source's list instead of copying it, so adding to either group changes both.
        this.contacts = load.getContacts();
    }

    public void addContact(ContactRecord contact) {
        // Null and already-present records are ignored; contains() relies on equals, which
        // ContactRecord leaves as identity.
        if (contact != null && !contacts.contains(contact)) {
            contacts.add(contact);
        }
    }

    public String getName() {
        return name;
    }

    public List<ContactRecord> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactRecord> contacts) {
        this.contacts = contacts;
    }

    /**
     * @see sg.bigo.drarimex.iheima.contacts.ContactRecord#getPinyin()
     * @return the first one in the list.
     */
    public String getPinyin() {
        // The group's sort key is its first record's pinyin, so the order of the list decides how
        // the group sorts.
        if (!contacts.isEmpty()) {
            return contacts.get(0).getPinyin();
        }
        return null;
    }

    /**
     * @return the first one in the list.
     */
    public String getLookupKey() {
        if (!contacts.isEmpty()) {
            return contacts.get(0).lookupKey;
        }
        return null;
    }

    /**
     * @see sg.bigo.drarimex.iheima.contacts.ContactRecord#compareWith(PinyinSortable)
     */
    public int compareWith(ContactGroup l) {
        if (l == null) {
            return 1;
        }
        if (l.getPinyin() == null) {
            return 1;
        }
        if (this.getPinyin() == null) {
            return -1;
        }
        // Groups whose pinyin starts with a letter come first; two non-letter keys compare as
        // plain strings.
        if (!StringUtils.startsWithLetter(this.getPinyin()) && !StringUtils.startsWithLetter(l.getPinyin())) {
            return this.getPinyin().compareTo(l.getPinyin());
        }
        if (!StringUtils.startsWithLetter(this.getPinyin())) {
            return 1;
        }
        if (!StringUtils.startsWithLetter(l.getPinyin())) {
            return -1;
        }
        return this.getPinyin().compareTo(l.getPinyin());
    }

    @Override
    public int compareTo(Object another) {
        return compareWith((ContactGroup)another);
    }
}
