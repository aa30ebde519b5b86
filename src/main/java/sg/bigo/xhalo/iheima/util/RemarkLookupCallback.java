/*
 * Chooses a display name from a contact-info lookup. The contact's remark is used when it is
 * non-empty, otherwise its name, and an empty string when no record came back. Each result calls
 * the name callback once.
 */
package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class RemarkLookupCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils owner;
    final NameAndAvatarUtils.NameCallback callback;

    RemarkLookupCallback(NameAndAvatarUtils owner, NameAndAvatarUtils.NameCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(ContactInfoStruct info, String uid) {
        if (info != null) {
            // The remark takes priority; info.name is passed as it is, even when it is empty or
            // null.
            if (TextUtils.isEmpty(info.remark)) {
                callback.onNameResult(info.name);
            } else {
                callback.onNameResult(info.remark);
            }
        } else {
            callback.onNameResult("");
        }
    }
}
