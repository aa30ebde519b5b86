/*
 * Carries an avatar request across an asynchronous phone-book lookup by key, then resumes it in
 * NameAndAvatarUtils.loadAvatarByUid. It keeps the request's context, key, mode and callback so
 * the lookup result can rejoin that path.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;

class NameAvatarLookupCallback implements PhoneBookCache.Callback {
    final NameAndAvatarUtils outer;
    final Context context;
    final String key;
    /**
     * Holds the mode passed to the constructor.
     */
    final int slot;
    final NameAndAvatarUtils.AvatarCallback callback;

    NameAvatarLookupCallback(NameAndAvatarUtils outer, Context context, String fullKey, int mode, NameAndAvatarUtils.AvatarCallback callback) {
        this.outer = outer;
        this.context = context;
        key = fullKey;
        slot = mode;
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj, String phone) {
        loadAvatarForContact((ContactRecord)obj, phone);
    }

    /**
     * A missing record still continues with uid 0, so only the rank found for the key can lead to
     * a contact's avatar.
     */
    public void loadAvatarForContact(ContactRecord contactRecord, String phone) {
        if (null != contactRecord) {
            outer.loadAvatarByUid(context, contactRecord.contactId, key, slot, callback);
        } else {
            outer.loadAvatarByUid(context, 0L, key, slot, callback);
        }
    }
}
