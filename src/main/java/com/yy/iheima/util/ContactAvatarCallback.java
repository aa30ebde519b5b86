/*
 * Continues an avatar lookup once the contact record for a uid arrives. A record with a head-icon
 * URL goes to loadAvatarFromUrl. Otherwise the lookup falls back to the address-book photo for
 * contactId, or to loadGenderAvatar when contactId is 0 or -1.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class ContactAvatarCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils.AvatarCallback callback;
    final long contactId;
    final Context context;
    final int type;
    /**
     * Forwarded as the url argument of both fallbacks, which use it as the fallback name in onUrl.
     */
    final String name;
    final int uid;
    final NameAndAvatarUtils utils;

    ContactAvatarCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.AvatarCallback callback, long contactId, Context context, String name, int uid, int type) {
        this.utils = utils;
        this.callback = callback;
        this.contactId = contactId;
        this.context = context;
        this.name = name;
        this.uid = uid;
        this.type = type;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String name) {
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.headIconUrl)) {
            if (this.contactId == 0 || this.contactId == -1) {
                this.utils.loadGenderAvatar(this.context, this.uid, this.name, this.type, this.callback, name);
            } else {
                NameAndAvatarUtils.loadAvatarFromContactId(this.context, this.contactId, this.name, this.callback, name);
            }
        } else {
            NameAndAvatarUtils.loadAvatarFromUrl(contactInfo.headIconUrl, contactInfo.gender, this.callback, name);
        }
    }
}
