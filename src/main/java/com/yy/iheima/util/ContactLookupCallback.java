/*
 * Finishes the asynchronous phone-book lookup started by loadAvatarByPhone and continues with
 * loadAvatarByContactId, using the found contact's rawId.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;

class ContactLookupCallback implements PhoneBookCache.ResultCallback<PinyinContact> {
    final NameAndAvatarUtils utils;
    final NameAndAvatarUtils.AvatarCallback callback;
    final Context context;
    final String phone;
    final int type;

    ContactLookupCallback(NameAndAvatarUtils utils, Context context, String phone, int type, NameAndAvatarUtils.AvatarCallback callback) {
        this.utils = utils;
        this.context = context;
        this.phone = phone;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResult(PinyinContact result, String phone) {
        if (result != null) {
            this.utils.loadAvatarByContactId(this.context, result.rawId, this.phone, this.type, this.callback);
        } else {
            // With no phone-book match the chain still continues, with contact id 0. That steers
            // later steps to a URL or the gender fallback instead of an address-book photo.
            this.utils.loadAvatarByContactId(this.context, 0, this.phone, this.type, this.callback);
        }
    }
}
