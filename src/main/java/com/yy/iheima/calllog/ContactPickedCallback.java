/*
 * Receives a phone book lookup result. For a found contact it stores the contact's lookup key in
 * the current record and refreshes the second top-bar button.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;

class ContactPickedCallback implements PhoneBookCache.ResultCallback<PinyinContact> {
    final CallLogActivity activity;

    ContactPickedCallback(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PinyinContact contact, String mask) {
        // A null contact leaves the record and the top bar unchanged.
        if (contact != null) {
            activity.currentRecord.lookupKey = contact.lookupKey;
            activity.setupTopbarRight2(true, true);
        }
    }
}
