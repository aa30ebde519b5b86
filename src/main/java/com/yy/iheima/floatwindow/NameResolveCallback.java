/*
 * Posts the missed-call detail notification once a name lookup answers. The notification carries
 * the phone, the source and the receiver's local number. The name is the looked-up one when
 * non-empty, else the contact's name, else an empty string. The fourth argument is always empty.
 */
package com.yy.iheima.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.sdk.service.NotificationHelper;

class NameResolveCallback implements NameAndAvatarUtils.NameResultCallback {
    final ServiceReceiver receiver;
    final Context context;
    final String phone;
    final String source;
    final ContactInfoStruct contact;

    NameResolveCallback(ServiceReceiver receiver, Context context, String phone, String source, ContactInfoStruct contact) {
        this.receiver = receiver;
        this.context = context;
        this.phone = phone;
        this.source = source;
        this.contact = contact;
    }

    @Override
    public void onName(String superYPName) {
        if (!TextUtils.isEmpty(superYPName)) {
            NotificationHelper.notifyMissedCallDetail(this.context, this.phone, superYPName, "", this.source, ServiceReceiver.localNumber);
        } else if (this.contact == null || TextUtils.isEmpty(this.contact.name)) {
            NotificationHelper.notifyMissedCallDetail(this.context, this.phone, "", "", this.source, ServiceReceiver.localNumber);
        } else {
            NotificationHelper.notifyMissedCallDetail(this.context, this.phone, this.contact.name, "", this.source, ServiceReceiver.localNumber);
        }
    }
}
