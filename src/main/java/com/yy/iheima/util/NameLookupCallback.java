/*
 * Finishes the phone-book part of getNameByPhone. A match with a non-empty name is reported
 * directly. No match, or an empty name, moves on to loadNameFromContacts with the phone stored at
 * construction.
 */
package com.yy.iheima.util;

import android.text.TextUtils;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;

class NameLookupCallback implements PhoneBookCache.ResultCallback<PinyinContact> {
    final String phone;
    final NameAndAvatarUtils.NameResultCallback callback;
    final NameAndAvatarUtils utils;

    NameLookupCallback(NameAndAvatarUtils utils, NameAndAvatarUtils.NameResultCallback callback, String phone) {
        this.utils = utils;
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    public void onResult(PinyinContact result, String phone) {
        if (result == null || TextUtils.isEmpty(result.name)) {
            this.utils.loadNameFromContacts(this.phone, this.callback);
        } else {
            this.callback.onName(result.name);
        }
    }
}
