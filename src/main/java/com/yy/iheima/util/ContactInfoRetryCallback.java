/*
 * Resumes loadAvatarByContactId after the contact record for the phone's uid has been requested.
 * It hands the record's head-icon URL and gender to loadAvatarWithUrl, or nulls for both when no
 * record came back.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactInfoRetryCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils.AvatarCallback callback;
    final long contactId;
    final Context context;
    final int type;
    final String phone;
    final int uid;
    final NameAndAvatarUtils utils;

    ContactInfoRetryCallback(NameAndAvatarUtils utils, Context context, long contactId, int uid, String phone, int type, NameAndAvatarUtils.AvatarCallback callback) {
        this.utils = utils;
        this.context = context;
        this.contactId = contactId;
        this.uid = uid;
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String name) {
        if (contactInfo != null) {
            // The phone number is reused as the tag, matching the synchronous branch in
            // loadAvatarByContactId; the tag argument of this method is not passed on.
            this.utils.loadAvatarWithUrl(this.context, this.contactId, this.uid, this.phone, contactInfo.headIconUrl, contactInfo.gender, this.type, this.callback, this.phone);
        } else {
            this.utils.loadAvatarWithUrl(this.context, this.contactId, this.uid, this.phone, null, null, this.type, this.callback, this.phone);
        }
    }
}
