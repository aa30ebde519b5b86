/*
 * Does the same continuation as the uid-based contact-record callback, but is driven by a
 * ChatMessageInfo. A loaded head-icon URL is used directly. Without one, the message's expireTime
 * chooses between the default avatar (0 or -1) and the cached contact photo looked up by that
 * value.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.ChatMessageInfo;

class ContactAvatarRetryCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils.AvatarCallback callback;
    final Context context;
    final ChatMessageInfo datatype;
    final int type;
    final NameAndAvatarUtils utils;

    ContactAvatarRetryCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.AvatarCallback callback, ChatMessageInfo datatype, Context context, int type) {
        this.utils = utils;
        this.callback = callback;
        this.datatype = datatype;
        this.context = context;
        this.type = type;
    }

    @Override
    public void onContactInfoLoaded(ContactInfoStruct contactInfo, String name) {
        if (contactInfo == null || TextUtils.isEmpty(contactInfo.headIconUrl)) {
            // Mirrors the no-head-icon branch in loadAvatarFromContactInfoId, so the synchronous
            // and asynchronous paths end in the same fallback.
            if (this.datatype.expireTime == 0 || this.datatype.expireTime == -1) {
                this.utils.loadDefaultAvatar(this.context, this.datatype, this.type, this.callback, name);
            } else {
                this.utils.loadCachedAvatar(this.context, this.datatype, this.type, this.callback, name);
            }
        } else {
            NameAndAvatarUtils.loadAvatarFromUrl(contactInfo.headIconUrl, contactInfo.gender, this.callback, name);
        }
    }
}
