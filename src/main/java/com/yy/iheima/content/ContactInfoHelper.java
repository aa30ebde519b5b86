package com.yy.iheima.content;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;

/** The profile of a phone-book contact, built from the contact pool. */
public final class ContactInfoHelper {

    private ContactInfoHelper() {
    }

    /** The contact's first profile (its account's when it has one), or null. */
    public static ContactInfoStruct getContactInfo(Context context, long contactId) {
        ContactPool pool = ContactPool.getInstance();
        // The pool may not be loaded yet if this is its first caller, so it is loaded from this
        // context before the lookup.
        if (!pool.isReady()) {
            pool.init(context);
        }
        return pool.getContactInfo(contactId);
    }
}
