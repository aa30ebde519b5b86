/*
 * Stores server answers that pair phone-derived contact ids with uids into a ContactStore, both in
 * its memory maps and in two private SharedPreferences files. Afterwards it rebuilds the store's
 * registered cache from a phonebook query. The whole run, callback included, holds the store's
 * lock, so code locking the same store never sees a half-written update.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

class ContactSaveTask implements Runnable {
    final ContactStore cache;
    final Context context;
    final long[] contactIds;
    final ContactStore.RefreshListener callback;
    final int[] uids;

    ContactSaveTask(ContactStore cache, long[] contactIds, int[] uids, Context context, ContactStore.RefreshListener callback) {
        this.cache = cache;
        this.contactIds = contactIds;
        this.uids = uids;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (this.cache.lock) {
            LevelLogUtil.info("ContactCache", "setRegisteredInfos");
            if (this.contactIds != null && this.uids != null) {
                String phoneNum;
                SharedPreferences.Editor uidsEditor = this.context.getSharedPreferences("xhalo_cache_uids", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor phonesEditor = this.context.getSharedPreferences("xhalo_cache_phones", Context.MODE_PRIVATE).edit();
                // Seconds, not milliseconds. Each stored value is the mapped item plus ":" plus
                // this stamp, so uid 42 is saved as "42:" followed by the seconds.
                long currentTime = System.currentTimeMillis() / 1000;
                // The loop runs over uids and indexes contactIds with the same i, so contactIds
                // must be at least as long as uids. A contact id that yields no phone gets no
                // phone-to-uid entry.
                for (int i = 0; i < this.uids.length; i++) {
                    phoneNum = PhoneNumUtil.phoneFromLong(this.contactIds[i]);
                    if (phoneNum != null) {
                        this.cache.phoneToUid.put(phoneNum, Integer.valueOf(this.uids[i]));
                        phonesEditor.putString(phoneNum, this.uids[i] + ":" + currentTime);
                    }
                    this.cache.uidToPhone.put(Integer.valueOf(this.uids[i]), phoneNum);
                    uidsEditor.putString(String.valueOf(this.uids[i]), phoneNum + ":" + currentTime);
                }
                // Skips the phonebook query when there are no ids, leaving the registered cache as
                // it was.
                if (this.contactIds.length > 0) {
                    HashMap<String, Long> phoneToId = PhoneBookSync.queryPhoneToContactIdMap(this.context, this.contactIds);
                    this.cache.updateRegisteredCache(phoneToId);
                }
                // apply() writes asynchronously, after the memory maps and the registered cache
                // are already updated.
                uidsEditor.apply();
                phonesEditor.apply();
            }
            if (this.callback != null) {
                this.callback.onRefreshed();
            }
        }
    }
}
