/*
 * Turns an asynchronously loaded contact record into a single name, calling the NameResultCallback
 * once per delivery. A non-empty remark wins over the record's name, and a missing record yields
 * an empty string.
 */
package com.yy.iheima.util;

import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactInfoNameCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils utils;
    final NameAndAvatarUtils.NameResultCallback callback;

    ContactInfoNameCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.NameResultCallback callback) {
        this.utils = utils;
        this.callback = callback;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String name) {
        if (contactInfo != null) {
            if (!TextUtils.isEmpty(contactInfo.remark)) {
                this.callback.onName(contactInfo.remark);
            } else {
                // Passes whatever the record holds as its name, even an empty value; no further
                // fallback is tried.
                this.callback.onName(contactInfo.name);
            }
        } else {
            this.callback.onName("");
        }
    }
}
