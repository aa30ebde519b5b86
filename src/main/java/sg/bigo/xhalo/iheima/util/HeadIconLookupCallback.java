/*
 * Receives the contact-info lookup made for an avatar and continues it through
 * NameAndAvatarUtils.loadAvatarResolved. A found record supplies its head-icon URL and gender. A
 * missing record passes null for both. The stored chat id, chat type, direction and avatar
 * callback are forwarded unchanged, and the stored phone is passed in both the fourth and the last
 * position.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class HeadIconLookupCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils owner;
    final Context context;
    final long chatId;
    final int chatType;
    final String phone;
    final int direction;
    final NameAndAvatarUtils.AvatarCallback callback;

    HeadIconLookupCallback(NameAndAvatarUtils owner, Context context, long chatId, int chatType, String phone, int direction, NameAndAvatarUtils.AvatarCallback callback) {
        this.owner = owner;
        this.context = context;
        this.chatId = chatId;
        this.chatType = chatType;
        this.phone = phone;
        this.direction = direction;
        this.callback = callback;
    }

    @Override
    public void onResult(ContactInfoStruct info, String uid) {
        if (info != null) {
            owner.loadAvatarResolved(context, chatId, chatType, phone, info.headIconUrl, info.gender, direction, callback, phone);

        } else {
            owner.loadAvatarResolved(context, chatId, chatType, phone, null, null, direction, callback, phone);
        }
    }
}
