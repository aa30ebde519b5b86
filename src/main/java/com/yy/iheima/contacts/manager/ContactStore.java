package com.yy.iheima.contacts.manager;

import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.ContactRecord;
import com.yy.iheima.contacts.PhoneRecord;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPool;

/**
 * The synced phone book, one person at a time, as the call-reminder screens read it.
 */
public final class ContactStore {
    private static ContactStore instance;

    private ContactStore() {
    }

    public static synchronized ContactStore getInstance() {
        if (instance == null) {
            instance = new ContactStore();
        }
        return instance;
    }

    /** The person with the contact id and his numbers (none if he is unknown). */
    public ContactRecord getContact(long contactId) {
        // The record always carries the asked id, so an unknown person gives a record with no name
        // and no phones, never null.
        ContactRecord record = new ContactRecord();
        record.contactId = contactId;
        ContactProfile profile = ContactPool.getInstance().getContactByContactId(contactId);
        if (profile == null) {
            return record;
        }
        record.name = profile.name;
        record.company = profile.nickname;
        record.position = profile.phoneticName;
        record.lookupKey = profile.getLookupKey();
        // Each data row of the profile becomes one phone of the record, in the profile's order.
        for (PinyinContact row : profile.getDataItems()) {
            PhoneRecord phone = new PhoneRecord();
            phone.dataId = row.contactId;
            phone.rawContactId = row.primaryId;
            phone.number = row.accountName;
            phone.type = row.category;
            phone.label = row.label;
            record.addPhone(phone);
        }
        return record;
    }
}
