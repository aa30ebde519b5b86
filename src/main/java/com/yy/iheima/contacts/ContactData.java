package com.yy.iheima.contacts;

import android.content.Context;

import com.yy.iheima.contacts.cache.ContactUtils;

/**
 * A phone-book person with all his number rows, as the phone-book detail screen shows him; the
 * company and position stand in the rows' nickname and phonetic-name fields.
 */
public class ContactData extends ContactProfile {

    public ContactData() {
    }

    /**
     * Takes over the fields of other through ContactProfile's copy constructor.
     */
    public ContactData(ContactProfile other) {
        super(other);
    }

    public String getName() {
        return name;
    }

    /**
     * Reads the nickname field, where the company is kept.
     */
    public String getCompany() {
        return nickname;
    }

    public String getPost() {
        return phoneticName;
    }

    /** The profile of the app user behind the person's first number that has one. */
    public ContactInfoStruct getContactInfo(Context context) {
        return ContactUtils.getFirstContact(context, this);
    }
}
