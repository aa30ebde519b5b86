/*
 * Receives an asynchronously loaded contact record and, if it has a non-empty large head-icon URL,
 * forwards that URL to the avatar callback; otherwise nothing is reported.
 */
package com.yy.iheima.util;

import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class BigAvatarCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils.AvatarCallback callback;
    /**
     * Handed to onUrl as the fallback name (defName), not as the image URL.
     */
    final String url;
    final NameAndAvatarUtils utils;

    BigAvatarCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.AvatarCallback callback, String url) {
        this.utils = utils;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String tag) {
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.headIconUrlBig)) {
            this.callback.onUrl(contactInfo.headIconUrlBig, this.url, tag);
        }
    }
}
