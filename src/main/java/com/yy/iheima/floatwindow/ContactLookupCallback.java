/*
 * Passes a contact-info lookup result to the receiver, which shows the call floating window for
 * the phone, source and display name captured at construction. A null result is passed on as well,
 * and the lookup key is ignored.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contactinfo.ContactInfoManager;

class ContactLookupCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final ServiceReceiver receiver;
    final Context context;
    final String phone;
    final String source;
    final String displayName;

    ContactLookupCallback(ServiceReceiver receiver, Context context, String phone, String source, String displayName) {
        this.receiver = receiver;
        this.context = context;
        this.phone = phone;
        this.source = source;
        this.displayName = displayName;
    }

    @Override
    public void onLoaded(final ContactInfoStruct info, final String key) {
        this.receiver.showCallFloatWindow(this.context, this.phone, this.source, this.displayName, info);
    }
}
