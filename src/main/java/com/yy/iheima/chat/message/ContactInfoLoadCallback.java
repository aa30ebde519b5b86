/*
 * Forwards a loaded contact record to the adapter's bindInputHint. It ignores the request tag, so
 * the hint is rebound whenever any load for this callback finishes.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactInfoLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final TimelineMessageAdapter adapter;

    ContactInfoLoadCallback(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(ContactInfoStruct data, String tag) {
        adapter.bindInputHint(data);
    }
}
