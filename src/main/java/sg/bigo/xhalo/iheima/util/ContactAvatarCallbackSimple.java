/*
 * Lookup callback that reports only a contact's large avatar URL, tagged with the stored key and
 * the mobile number. When the contact is null or has no large URL, no callback is made at all. The
 * outer reference is stored but never read by onResult.
 */
package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactAvatarCallbackSimple implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils outer;
    final NameAndAvatarUtils.AvatarCallback callback;
    final String key;

    ContactAvatarCallbackSimple(NameAndAvatarUtils outer, NameAndAvatarUtils.AvatarCallback callback, String key) {
        this.outer = outer;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onResult(ContactInfoStruct baseContact, String mobileNo) {
        if (baseContact != null && !TextUtils.isEmpty(baseContact.headIconUrlBig)) {
            callback.onAvatarUrl(baseContact.headIconUrlBig, key, mobileNo);
        }

    }

}
