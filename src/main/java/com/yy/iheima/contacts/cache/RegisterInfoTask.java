/*
 * Runnable that records server registration results for a batch of phone numbers. Holding the
 * owner's lock, it fills the owner's phone↔uid maps, writes both directions to the "cache_uids"
 * and "cache_phones" preferences, and asks the owner to update uids by contact. It then calls the
 * callback.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;

import java.util.HashMap;

class RegisterInfoTask implements Runnable {
    final long[] ids;
    final int[] uids;
    final ContactPoolCache.Callback callback;
    final Context context;
    final ContactPoolCache owner;

    RegisterInfoTask(ContactPoolCache owner, long[] ids, int[] uids, Context context, ContactPoolCache.Callback callback) {
        this.owner = owner;
        this.ids = ids;
        this.uids = uids;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback also runs inside the lock, including when ids or uids is null.
        synchronized (this.owner.lock) {
            BaseLogger.info("ContactCache", "setRegisteredInfos");
            if ((this.ids != null) && (this.uids != null)) {
                SharedPreferences.Editor uid_editor = this.context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor phone_editor = this.context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE).edit();
                // Each stored value is "<uid or phone>:<seconds>", for example "123:<seconds>"
                // under a phone key.
                long current = System.currentTimeMillis() / 1000L;
                // ids is indexed by the uid position, so it must have at least as many entries as
                // uids.
                for (int i = 0; i < this.uids.length; ++i) {
                    String phone = PhoneNumUtil.longToPhone(this.ids[i]);
                    if (phone != null) {
                        this.owner.phoneToUid.put(phone, this.uids[i]);
                        phone_editor.putString(phone, this.uids[i] + ":" + current);
                    }
                    // A phone that could not be converted is stored as null in the map and as the
                    // text "null" in preferences.
                    this.owner.uidToPhone.put(this.uids[i], phone);
                    uid_editor.putString(String.valueOf(this.uids[i]), phone + ":" + current);
                }

                if (this.ids.length > 0) {
                    HashMap<String, Long> phoneMap = PhoneContacts.phoneToContactIdMap(this.context, this.ids);
                    this.owner.updateUids(phoneMap);
                }

                // Both editors are applied after the loop, so the whole batch is written together.
                uid_editor.apply();
                phone_editor.apply();
            }
            if (this.callback != null) this.callback.onDone();
        }
    }
}
