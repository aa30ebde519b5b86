/*
 * Holds the friend list and the lookups built from it and from server replies: phone to uid, uid
 * to phone, and a registered set filled from a phonebook query. Writers take lock, and
 * ContactSaveTask holds that same lock while it updates these maps on the query executor. Single
 * lookups such as getUidByPhone read the concurrent maps without the lock. List-building methods
 * copy under the lock, so callers get their own lists.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class ContactStore {
    SparseArray<SimpleContactStruct> contactsByUid;
    Map<String, Integer> phoneToUid;
    SparseArray<SimpleContactStruct> sortedContactsByUid;
    long version;
    Map<Integer, String> uidToPhone;
    Set<Integer> uidSet;
    private String localPhone;
    Set<Long> registeredUids;
    Map<String, Long> phoneToUidLong;
    /**
     * Set to the instance itself, and ContactSaveTask synchronizes on it too, so its updates never
     * interleave with this class's locked blocks.
     */
    final Object lock;
    List<SimpleContactStruct> contactList;

    public interface RefreshListener {
        void onRefreshed();
    }

    public ContactStore() {
        this.version = 0;
        this.phoneToUid = new ConcurrentHashMap();
        this.uidToPhone = new ConcurrentHashMap();
        this.registeredUids = new ConcurrentSkipListSet();
        this.phoneToUidLong = new ConcurrentHashMap();
        this.lock = this;
    }

    /**
     * Copies shallowly for contactList, contactsByUid, uidSet and sortedContactsByUid, so both
     * stores share those objects. The four concurrent collections are copied, so later edits to
     * them stay per store. A null source yields an empty store, like the default constructor.
     */
    public ContactStore(ContactStore other) {
        this.version = 0;
        this.phoneToUid = new ConcurrentHashMap();
        this.uidToPhone = new ConcurrentHashMap();
        this.registeredUids = new ConcurrentSkipListSet();
        this.phoneToUidLong = new ConcurrentHashMap();
        this.lock = this;
        if (other != null) {
            this.contactList = other.contactList;
            this.contactsByUid = other.contactsByUid;
            this.uidSet = other.uidSet;
            this.sortedContactsByUid = other.sortedContactsByUid;
            if (!other.phoneToUid.isEmpty()) {
                this.phoneToUid.putAll(other.phoneToUid);
            }
            if (!other.registeredUids.isEmpty()) {
                this.registeredUids.addAll(other.registeredUids);
            }
            if (!other.uidToPhone.isEmpty()) {
                this.uidToPhone.putAll(other.uidToPhone);
            }
            if (!other.phoneToUidLong.isEmpty()) {
                this.phoneToUidLong.putAll(other.phoneToUidLong);
            }
            this.version = other.version;
        }
    }

    /**
     * Takes the friends as the pool read them, in their order, and indexes them by uid.
     */
    void setContacts(List<SimpleContactStruct> contacts) {
        synchronized (this.lock) {
            this.contactList = contacts;
            // A fresh index is built rather than cleared in place. A uid that appears twice in the
            // list keeps only its later entry in the index.
            this.contactsByUid = new SparseArray<SimpleContactStruct>();
            for (SimpleContactStruct contact : contacts) {
                this.contactsByUid.put(contact.uid, contact);
            }
        }
    }

    /**
     * Formats the configured phone once and caches it. On that first success it drops the own
     * phone's entries from both caches, which write to disk and log an error on the main thread.
     * If the phone has no uid entry, unboxing null throws and the empty catch swallows it:
     * localPhone stays set but nothing is removed. A null result is retried on the next call.
     */
    String getLocalPhone(Context context) {
        if (this.localPhone == null) {
            try {
                this.localPhone = PhoneNumUtil.formatPhone(context, ConfigServiceProxy.getPhoneNumber());
                if (this.localPhone != null) {
                    int uid = this.phoneToUid.get(this.localPhone).intValue();
                    removePhoneCache(context, this.localPhone);
                    removeUidCache(context, uid);
                }
            } catch (Exception e) {
            }
        }
        return this.localPhone;
    }

    /**
     * Returns at once; the maps change later on the query executor, and callback runs on that
     * executor's thread.
     */
    public void refreshRegisteredInfos(Context context, long[] contactIds, int[] uids, RefreshListener callback) {
        QueryExecutor.getInstance().getExecutor().execute(new ContactSaveTask(this, contactIds, uids, context, callback));
    }

    public void removePhoneCache(Context context, String phone) {
        synchronized (this.lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LevelLogUtil.error("ContactCache", "removeFormatPhone2Uid in ui thread");
            }
            this.phoneToUid.remove(phone);
            SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_cache_phones", Context.MODE_PRIVATE).edit();
            editor.remove(phone);
            // commit() blocks until the entry is written; the log line above flags calls made on
            // the main thread.
            editor.commit();
        }
    }

    public void removeUidCache(Context context, int uid) {
        synchronized (this.lock) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LevelLogUtil.error("ContactCache", "removeUid2Phone in ui thread");
            }
            this.uidToPhone.remove(Integer.valueOf(uid));
            SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_cache_uids", Context.MODE_PRIVATE).edit();
            editor.remove(String.valueOf(uid));
            editor.commit();
        }
    }

    /**
     * Takes no lock itself; ContactSaveTask calls it while holding lock. A null map leaves the old
     * data. Otherwise the set becomes the map's values and the map is replaced, and readers
     * outside the lock may briefly see them empty between clear and add.
     */
    void updateRegisteredCache(HashMap<String, Long> phoneToId) {
        if (phoneToId != null) {
            this.registeredUids.clear();
            this.registeredUids.addAll(phoneToId.values());
            this.phoneToUidLong.clear();
            this.phoneToUidLong.putAll(phoneToId);
        }
    }

    public List<Long> getRegisteredUids() {
        List<Long> arrayList;
        synchronized (this.lock) {
            // Callers get a copy they may change. Because the source is a ConcurrentSkipListSet,
            // the ids come out in ascending order.
            arrayList = new ArrayList(this.registeredUids);
        }
        return arrayList;
    }

    /**
     * Zero stands for no uid: it is returned for null or unknown phones, and ContactUtils treats 0
     * as not found.
     */
    int getUidByPhone(String phone) {
        if (phone == null) {
            return 0;
        }
        Integer uid = this.phoneToUid.get(phone);
        return uid != null ? uid.intValue() : 0;
    }

    boolean hasPhone(String phone) {
        if (phone == null) {
            return false;
        }
        return this.phoneToUid.containsKey(phone);
    }

    /**
     * True only when the phone maps to a uid and that uid is in the current friend index. Always
     * false before setContacts has run.
     */
    boolean isPhoneInContacts(String formatPhoneNumber) {
        if (this.contactsByUid == null || formatPhoneNumber == null) {
            return false;
        }
        Integer uid = this.phoneToUid.get(formatPhoneNumber);
        if (uid == null) {
            return false;
        }
        if (this.contactsByUid.get(uid.intValue()) == null) {
            return false;
        }
        return true;
    }

    public boolean isInUidSet(int uid) {
        return this.uidSet != null && this.uidSet.contains(Integer.valueOf(uid));
    }

    public boolean hasContact(int uid) {
        return this.contactsByUid != null && this.contactsByUid.get(uid) != null;
    }

    public SimpleContactStruct getContact(int uid) {
        if (this.contactsByUid != null) {
            return this.contactsByUid.get(uid);
        }
        return null;
    }

    public List<SimpleContactStruct> getValidContacts() {
        synchronized (this.lock) {
            List<SimpleContactStruct> arrayList;
            if (this.contactList != null) {
                arrayList = new ArrayList();
                for (SimpleContactStruct item : this.contactList) {
                    // Keeps an item only when all three tests fail: phone not valid, not blocked,
                    // and uid outside 10000..20000. Example: an unblocked item with an invalid
                    // phone and uid 15000 is left out because of its uid.
                    if (!(item.isPhoneValid() || item.isBlocked || isInUidRange((long) item.uid))) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            }
            return null;
        }
    }

    public static boolean isInUidRange(long uid) {
        // Both ends are inclusive, so 10000 and 20000 are in range.
        return uid >= 10000 && uid <= 20000;
    }

    public List<SimpleContactStruct> getUnblockedContacts(Context context) {
        synchronized (this.lock) {
            List<SimpleContactStruct> arrayList;
            if (this.contactList != null) {
                // Fetched once per call. contains on this list is linear, so the filter costs list
                // size times blocked count.
                List<Integer> blockedUidList = ContactInfoUtils.getNonZeroTypeUids(context);
                arrayList = new ArrayList();
                for (SimpleContactStruct item : this.contactList) {
                    if (!(item.isBlocked || blockedUidList.contains(Integer.valueOf(item.uid)))) {
                        arrayList.add(item);
                    }
                }
                return arrayList;
            }
            return null;
        }
    }

    public String getPhoneByUid(int uid) {
        return this.uidToPhone.get(Integer.valueOf(uid));
    }

    public boolean containsRegisteredUid(long uid) {
        return this.registeredUids.contains(Long.valueOf(uid));
    }
}
