/*
 * Receives the result of a contact lookup and decides where the avatar comes from, passing the
 * choice back to NameAndAvatarUtils or to the AvatarCallback. The fields are fixed at construction
 * and read by onResult. onResult tries, in order, the large icon URL, the small icon URL with
 * gender, a lookup by sequence id, and finally the default avatar.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

class ContactAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils outer;
    final NameAndAvatarUtils.AvatarCallback callback;
    final String key;
    final MessageTypeResolver contactInfo;
    final Context context;
    final int avatarType;
    ContactAvatarCallback(NameAndAvatarUtils outer, NameAndAvatarUtils.AvatarCallback callback, String key, MessageTypeResolver contactInfo, Context context, int avatarType) {
        this.outer = outer;
        this.callback = callback;
        this.key = key;
        this.contactInfo = contactInfo;
        this.context = context;
        this.avatarType = avatarType;
    }

    @Override
    public void onResult(ContactInfoStruct baseContact, String mobileNo) {
        // The large URL goes straight to the callback with the stored key; the small URL goes
        // through loadAvatarFromUrl together with the contact's gender.
        if (baseContact != null && !TextUtils.isEmpty(baseContact.headIconUrlBig)) {
            callback.onAvatarUrl(baseContact.headIconUrlBig, key, mobileNo);
        } else if (baseContact != null && !TextUtils.isEmpty(baseContact.headIconUrl)) {
            NameAndAvatarUtils.loadAvatarFromUrl(baseContact.headIconUrl, baseContact.gender, callback, mobileNo);
        } else if (contactInfo.seqId != 0 && contactInfo.seqId != -1) {
            outer.loadAvatarWithId(context, contactInfo, avatarType, callback, mobileNo);
        } else {
            outer.applyDefaultAvatar(context, contactInfo, avatarType, callback, mobileNo);
        }

    }

}
