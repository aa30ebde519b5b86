/*
 * Receives the result of a contact-info lookup and picks one avatar source for the stored
 * AvatarCallback. It tries, in order, the big head-icon URL (passed straight to callback.onUrl
 * with the cache key), the small URL (handed to NameAndAvatarUtils.loadAvatarFromUrl with the
 * contact's gender), a cached avatar, and finally a default one. The loader, message info, context
 * and mode are used only by the two fallback branches, and the phone number from the result is
 * passed on in every branch.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.datatypes.ChatMessageInfo;

/**
 * callback for the loading of avatars
 */
class AvatarLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final NameAndAvatarUtils loader;
    final NameAndAvatarUtils.AvatarCallback callback;
    final String cacheKey;
    final ChatMessageInfo userInfo;
    final Context context;
    final int mode;

    /**
     * create the callback
     */
    AvatarLoadCallback(NameAndAvatarUtils loader, NameAndAvatarUtils.AvatarCallback callback, String cacheKey
            ,ChatMessageInfo userInfo, Context context, int mode) {
        this.loader = loader;
        this.callback = callback;
        this.cacheKey = cacheKey;
        this.userInfo = userInfo;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResult(ContactInfoStruct contactInfoStruct, String phoneNum) {
        if (contactInfoStruct != null && !TextUtils.isEmpty(contactInfoStruct.headIconUrlBig)) {
            //has a big avatar url
            callback.onUrl(contactInfoStruct.headIconUrlBig, cacheKey, phoneNum);
        } else if (contactInfoStruct != null && !TextUtils.isEmpty(contactInfoStruct.headIconUrl)) {
            //has a small avatar url
            NameAndAvatarUtils.loadAvatarFromUrl(contactInfoStruct.headIconUrl, contactInfoStruct.gender, callback, phoneNum);
        } else if (userInfo.expireTime != 0L && userInfo.expireTime != -1L) {
            // A null contact, or one without URLs, reaches this branch, so userInfo must be
            // non-null here; an expireTime of 0 or -1 goes to the default avatar instead.
            loader.loadCachedAvatar(context, userInfo, mode, callback, phoneNum);
        } else {
            loader.loadDefaultAvatar(context, userInfo, mode, callback, phoneNum);
        }
    }
}
