package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * Answers the contact lookup of NameAndAvatarUtils.loadAvatarByStruct, with the same order as
 * for a cached contact: its head icon URL, then the uid's avatar, then the default for the rank.
 */
final class ContactIdAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final NameAndAvatarUtils outer;
    final NameAndAvatarUtils.AvatarCallback callback;
    final long uid;
    final Context context;
    final String gender;
    final int rank;
    final int mode;

    ContactIdAvatarCallback(NameAndAvatarUtils outer, NameAndAvatarUtils.AvatarCallback callback, long uid,
                            Context context, String gender, int rank, int mode) {
        this.outer = outer;
        this.callback = callback;
        this.uid = uid;
        this.context = context;
        this.gender = gender;
        this.rank = rank;
        this.mode = mode;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        if (contact != null && !TextUtils.isEmpty(contact.headIconUrl)) {
            // The contact's own gender goes with its URL. The other branches use the gender given
            // at construction.
            NameAndAvatarUtils.loadAvatarFromUrl(contact.headIconUrl, contact.gender, callback, tag);
        } else if (uid != 0 && uid != -1) {
            NameAndAvatarUtils.loadUidAvatar(context, uid, gender, callback, tag);
        } else {
            // Last resort: the outer helper picks the default avatar by rank and mode, with the
            // lookup's tag.
            outer.loadAvatarByUrl(context, rank, gender, mode, callback, tag);
        }
    }
}
