package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/**
 * Answers the contact lookup of NameAndAvatarUtils.loadAvatarFromServer: the head icon URL when
 * the contact has one, else the phone-book photo (seqId), else the default avatar.
 */
final class ServerAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils outer;
    final NameAndAvatarUtils.AvatarCallback callback;
    final MessageTypeResolver resolver;
    final Context context;
    final int mode;

    ServerAvatarCallback(NameAndAvatarUtils outer, NameAndAvatarUtils.AvatarCallback callback,
                         MessageTypeResolver resolver, Context context, int mode) {
        this.outer = outer;
        this.callback = callback;
        this.resolver = resolver;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // The resolver must not be null, because its seqId is read when the contact has no head
        // icon URL.
        if (contact != null && !TextUtils.isEmpty(contact.headIconUrl)) {
            NameAndAvatarUtils.loadAvatarFromUrl(contact.headIconUrl, contact.gender, callback, tag);
        } else if (resolver.seqId != 0 && resolver.seqId != -1) {
            outer.loadAvatarWithId(context, resolver, mode, callback, tag);
        } else {
            // The lookup's tag is passed through to whichever load answers the callback.
            outer.applyDefaultAvatar(context, resolver, mode, callback, tag);
        }
    }
}
