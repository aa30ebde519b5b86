/*
 * Resolves a display name from the phone-book cache. A found contact with a non-empty name is
 * reported straight to the name callback. A missing record or an empty name falls back to
 * NameAndAvatarUtils.fetchName, which is given the phone this callback was created with.
 */
package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;

import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;

class NameLookupCallback implements PhoneBookCache.Callback {
    final NameAndAvatarUtils owner;
    final NameAndAvatarUtils.NameCallback callback;
    final String phone;

    NameLookupCallback(NameAndAvatarUtils owner, NameAndAvatarUtils.NameCallback callback, String phone) {
        this.owner = owner;
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    public void onResult(Object result, String phone) {
        // The cast expects the cache to deliver a ContactRecord; any other type throws
        // ClassCastException here.
        onContactLoaded((ContactRecord) result, phone);
    }

    public void onContactLoaded(ContactRecord result, String phone) {
        if (result == null || TextUtils.isEmpty(result.name)) {
            // The fallback uses the stored phone field, not the phone argument of this method.
            owner.fetchName(this.phone, callback);

        } else {
            callback.onNameResult(result.name);
        }
    }
}
