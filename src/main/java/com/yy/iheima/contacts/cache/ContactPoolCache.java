package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executor;

/**
 * Holds the contact-side view of registered users: friends, blocked users, and two-way phone/uid
 * maps that are mirrored in the "cache_phones" and "cache_uids" preferences with a seconds
 * timestamp per entry. Writers synchronize on this instance; several getters read without the
 * lock.
 */
public class ContactPoolCache {
    /**
     * Seconds, compared with the current time in setRegisteredInfos.
     */
    long lastUpdateTime = 0;
    List<SimpleContactStruct> friends;
    /**
     * Rebuilt on each setFriends and set to null by a null list, so the friend checks below must
     * allow null.
     */
    SparseArray<SimpleContactStruct> uidToContact;
    Map<String,Integer> phoneToUid = new ConcurrentHashMap<String,Integer>();
    Map<Integer, String> uidToPhone = new ConcurrentHashMap<Integer, String>();
    /**
     * Holds the values of the last phone lookup, the same values kept in phoneToLongId, not the
     * uids of phoneToUid.
     */
    Set<Long> uids = new ConcurrentSkipListSet<Long>();
    /**
     * Replaced as a whole by setRegisteredInfos and read without the lock by isBlockedUid.
     */
    Set<Integer> blockedUids;
    SparseArray<SimpleContactStruct> blockedContacts;
    Map<String, Long> phoneToLongId = new ConcurrentHashMap<String, Long>();
    /**
     * Set once by getMyPhone and reset only by clearAll.
     */
    private String myPhone;
    /**
     * The lock is the instance itself, so outside code that synchronizes on a cache object
     * contends with these methods.
     */
    final Object lock = this;

    public static interface FinishCallback{
        public void onFinished();
    }

    public static interface Callback{
        public void onDone();
    }

    public ContactPoolCache () {

    }

    /**
     * Shallow copy: friends, uidToContact, blockedUids and blockedContacts are shared with the
     * source, so clearing them on one cache clears them on both. Only the four map and set fields
     * get their own copies.
     */
    public ContactPoolCache(ContactPoolCache other) {
        if (other != null) {
            friends = other.friends;
            uidToContact = other.uidToContact;
            blockedUids = other.blockedUids;
            blockedContacts = other.blockedContacts;
            if (!other.phoneToUid.isEmpty()) {
                phoneToUid.putAll(other.phoneToUid);
            }
            if (!other.uids.isEmpty()) {
                uids.addAll(other.uids);
            }
            if (!other.uidToPhone.isEmpty()) {
                uidToPhone.putAll(other.uidToPhone);
            }
            if (!other.phoneToLongId.isEmpty()) {
                phoneToLongId.putAll(other.phoneToLongId);
            }
            lastUpdateTime = other.lastUpdateTime;
        }
    }

    /**
     * Returns at once; the load runs on the shared contacts executor and the callback comes from
     * that thread.
     */
    public void loadContacts(Context context, FinishCallback callback) {
        Executor cachedThreadPool = ContactExecutors.getInstance().getExecutor();
        cachedThreadPool.execute(new CacheLoadTask(this, context, callback));
    }

    /**
     * The own number is looked up once and then removed from both maps and both preference files,
     * so the user never appears as a contact. An exception here, for example from a missing phone
     * entry when unboxing the uid, leaves myPhone set but the maps unchanged, and later calls will
     * not retry.
     */
    String getMyPhone(Context context) {
        if(myPhone == null) {
            try {
                myPhone = PhoneNumUtil.formatPhone(context, ConfigOutlet.getPhoneNumber());
                if( myPhone != null) {
                    // Unboxing throws NullPointerException when the number is not in phoneToUid;
                    // the catch below absorbs it.
                    int meUid = phoneToUid.get(myPhone);
                    removePhoneUid(context, myPhone);
                    removeUidPhone(context, meUid);
                }
            } catch (Exception ignore) {}
        }
        return myPhone;
    }

    /**
     * The two clear calls below commit to disk synchronously and log an error when run on the main
     * thread.
     */
    void clearAll(Context context) {
        synchronized (lock) {
            // The friends list is the one passed to setFriends, so this also empties the caller's
            // list and that of any cache copied from this one.
            if (friends != null)
                friends.clear();
            if(uidToContact != null)
                uidToContact.clear();
            if(blockedUids != null)
                blockedUids.clear();
            if (blockedContacts != null)
                blockedContacts.clear();
            clearPhoneUids(context);
            clearUidPhones(context);
            uids.clear();
            phoneToLongId.clear();
            // Resetting it lets the next getMyPhone call look the own number up and remove it
            // again.
            myPhone = null;
        }
    }

    /**
     * The list is kept by reference and sorted in place, so the caller's list is reordered. A null
     * list also drops uidToContact and blockedUids, but phone/uid maps and preferences are kept.
     */
    void setFriends(Context context, List<SimpleContactStruct> friends) {
        synchronized (lock) {
            BaseLogger.info("ContactCache", "SetFriends");
            this.friends = friends;
            if(this.friends == null) {
                // blockedContacts is kept, but getBlockedContacts returns null until
                // setRegisteredInfos runs again.
                uidToContact = null;
                blockedUids = null;
            } else {
                // Sorting happens before the maps are filled; the comparator receives this cache
                // and may read its state while the lock is held.
                Collections.sort(this.friends, new PinyinComparator(this));
                // Replacing the map drops friends of the earlier list. phoneToUid and uidToPhone
                // are only added to, so their old entries stay.
                uidToContact = new SparseArray<SimpleContactStruct>();

                SharedPreferences.Editor uidPhoneEditor = context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor phoneUidEditor = context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE).edit();
                // Stored timestamps are in seconds so they match the four-hour expiry checks in
                // the load methods.
                long currentTime = System.currentTimeMillis() / 1000;

                for(SimpleContactStruct c : this.friends) {
                    // A uid listed twice keeps the later contact.
                    uidToContact.put(c.uid,  c);
                    // "0" and empty phones mean no number and are never mapped.
                    if(!"0".equals(c.phone) && !TextUtils.isEmpty(c.phone)) {
                        phoneToUid.put(c.phone, c.uid);
                        phoneUidEditor.putString(c.phone, c.uid + ":" + currentTime);
                        uidToPhone.put(c.uid, c.phone);
                        uidPhoneEditor.putString(String.valueOf(c.uid), c.phone + ":" + currentTime);
                    }
                }
                // apply() writes asynchronously; the in-memory maps are already updated, so a
                // crash before the write only loses the on-disk copy.
                uidPhoneEditor.apply();
                phoneUidEditor.apply();
            }
        }
    }

    /**
     * The blocked set and map are rebuilt from this list alone, so a uid drops out of them when it
     * is no longer marked blocked. A null list changes nothing. The own uid is removed from the
     * maps only when the service is bound.
     */
    public void setRegisteredInfos(Context context, List<ContactInfoStruct> list) {
        int localUid = 0;
        synchronized (lock) {
            BaseLogger.info("ContactCache", "setRegisteredInfos");
            if(list != null) {
                List<String> needUpdataPhone = new ArrayList<String>();

                SharedPreferences.Editor uidPhoneEditor = context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE).edit();
                SharedPreferences.Editor phoneUidEditor = context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE).edit();
                long currentTime = System.currentTimeMillis() / 1000;

                List<Long> needUpdatePhones = new ArrayList<Long>();
                // A non-null list, even an empty one, replaces both with fresh empty ones before
                // the loop.
                blockedUids = new HashSet<Integer>();
                blockedContacts = new SparseArray<SimpleContactStruct>();
                for(ContactInfoStruct c : list) {
                    if(!"0".equals(c.phone) && !TextUtils.isEmpty(c.phone)) {
                        // A phone that now maps to a different uid than before is queued once for
                        // a server recheck. Numbers that are not valid become 0L, so they all
                        // share one queue entry.
                        if(phoneToUid.get(c.phone) != null && c.uid != phoneToUid.get(c.phone)) {
                            Long phone = parsePhoneLong(c.phone);
                            if(!needUpdatePhones.contains(phone)) {
                                BaseLogger.info("ContactCache", "add need update phone where have multi uid:" + phone);
                                needUpdatePhones.add(phone);
                            }
                        }

                        // The newest uid wins for a phone; the uid it replaced keeps its own
                        // uidToPhone entry.
                        phoneToUid.put(c.phone, c.uid);
                        phoneUidEditor.putString(c.phone, c.uid + ":" + currentTime);

                        uidToPhone.put(c.uid, c.phone);
                        uidPhoneEditor.putString(String.valueOf(c.uid), c.phone + ":" + currentTime);

                        // The local contact-id lookup below receives every accepted phone,
                        // including duplicates.
                        needUpdataPhone.add(c.phone);

                        // The contains check keeps the first blocked entry for a uid; later
                        // entries with the same uid are ignored.
                        if (c.isBlock && !blockedUids.contains(c.uid)) {
                            blockedUids.add(c.uid);
                            SimpleContactStruct contact = toSimpleContact(c);
                            blockedContacts.put(contact.uid, contact);
                        }
                    }
                }
                uidPhoneEditor.apply();
                phoneUidEditor.apply();

                if(!needUpdataPhone.isEmpty()) {
                    // The phonebook lookup runs with the lock held. updateUids replaces all ids,
                    // so phones not in this list lose theirs.
                    HashMap<String, Long> map = PhoneContacts.queryContactIdsByPhones(context, needUpdataPhone);
                    updateUids(map);
                }

                // Returning here also skips the server refresh, which needs the bound service
                // anyway.
                if(!ServiceStatus.isBound()) {
                    return;
                }
                try {
                    // The value read from getChannel is handled as the local uid; 0 means it is
                    // unknown and nothing is removed.
                    localUid = ConfigOutlet.getChannel();
                } catch(YYServiceUnboundException e) {
                    // localUid stays 0, so the removal below is skipped.
                    e.printStackTrace();
                }
                if(localUid != 0) {
                    String phone = uidToPhone.get(localUid);
                    if(!TextUtils.isEmpty(phone)) {
                        removePhoneUid(context, phone);
                    }
                    // The remove methods lock this same object again; Java monitors are reentrant,
                    // so calling them here does not block.
                    removeUidPhone(context, localUid);
                }

                // The server recheck runs only when lastUpdateTime is more than four hours, 14400
                // s, away in either direction. Nothing in this class ever sets lastUpdateTime;
                // only the copy constructor copies it.
                long now = System.currentTimeMillis() / 1000;
                if(Math.abs(now -lastUpdateTime) > 4 * 60 * 60) {
                    // refreshUsers gets the phones gathered above; an empty list sends nothing.
                    refreshUsers(context, needUpdatePhones);
                }
            } else {
                return;
            }
        }
    }

    private SimpleContactStruct toSimpleContact(ContactInfoStruct c) {
        SimpleContactStruct result = new SimpleContactStruct();
        result.displayname = c.name;
        result.othername = c.contactName;
        result.uid = c.uid;
        result.headiconUrl = c.headIconUrl;
        result.phone = c.phone;
        result.isBlocked = c.isBlock;
        result.contactId = c.contactId;
        result.pinyin = c.contactPinyin;
        result.gender = c.gender;
        return result;
    }

    private Long parsePhoneLong(String number) {
        // A number that fails validation maps to 0 rather than throwing.
        return Long.valueOf(!PhoneNumUtil.isValidPhone(number) ? 0L : PhoneNumUtil.phoneToLong(number));
    }

    /**
     * Nothing is sent for an empty list or an unbound service. The reply goes to PhoneUidCallback
     * with this cache.
     */
    private void refreshUsers(Context context, List<Long> needUpdatePhones) {
        if(needUpdatePhones == null || needUpdatePhones.size() <= 0 || !ServiceStatus.isBound()) {
            return;
        }
        try {
            OutletsApi.queryUserUidViaPhoneList(needUpdatePhones, new PhoneUidCallback(this, context));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; RegisterInfoTask runs on the shared contacts executor with this cache.
     */
    public void loadContactInfos(Context context, long[] contactIds, int[] uids, Callback callback) {
        Executor cachedThreadPool = ContactExecutors.getInstance().getExecutor();
        cachedThreadPool.execute(new RegisterInfoTask(this, contactIds, uids, context, callback));
    }

    // Entries are stored as "uid:seconds"; entries older than four hours are dropped.
    final Map<String,Integer> loadPhoneUidsFromLocal(Context context) {
        // Only logs; the load still runs on the calling thread.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            BaseLogger.error("ContactCache", "getFormatPhone2UidFromLocal in ui thread");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE);
        // Removals are collected on this editor and written by the apply at the end.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Expired entries are removed from the file as a side effect. Values that are not strings,
        // or that do not split into exactly two parts, are skipped but kept. A bad timestamp
        // throws NumberFormatException out of the method; a bad uid is logged and skipped.
        Map<String,?> phonesMap = sharedPreferences.getAll();
        Set<String> nubmers = phonesMap.keySet();
        Map<String,Integer> result = new ConcurrentHashMap<String,Integer>();
        long currentTime = System.currentTimeMillis() / 1000;
        for(String n : nubmers) {
            Object obj = phonesMap.get(n);
            if(obj instanceof String) {
                String info = (String)obj;
                String[] infoArray = info.split(":");
                if(infoArray != null && infoArray.length == 2) {
                    // Example: an entry stamped 1000 s is kept at 15399 s (14399 < 14400) and
                    // removed at 15400 s.
                    if(Math.abs(currentTime - Long.valueOf(infoArray[1])) < 4 * 60 * 60) {
                        try {
                            result.put(n,Integer.valueOf(infoArray[0]));
                        } catch(NumberFormatException e) {
                            BaseLogger.warnWithThrowable("yymeet-biz","getFormatPhone2UidFromLocal error" , e);
                        }
                    } else {
                        editor.remove(n);
                    }
                }
            }
        }
        // The result is a new map; this.phoneToUid is not filled here.
        editor.apply();
        return result;
    }

    public void removePhoneUid(Context context, String phoneNumber) {
        synchronized (lock) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                BaseLogger.error("ContactCache", "removeFormatPhone2Uid in ui thread");
            }
            // Only the phone side changes; the uid side keeps its entry unless removeUidPhone is
            // also called.
            phoneToUid.remove(phoneNumber);
            SharedPreferences.Editor editor = context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE).edit();
            editor.remove(phoneNumber);
            // commit() writes synchronously, which is why these methods warn on the UI thread.
            editor.commit();
        }
    }

    public void clearPhoneUids(Context context) {
        synchronized (lock) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                BaseLogger.error("ContactCache", "clearFormatPhone2Uid in ui thread");
            }
            phoneToUid.clear();
            SharedPreferences.Editor editor = context.getSharedPreferences("cache_phones", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }

    // Entries are stored as "phone:seconds"; entries older than four hours are dropped.
    final Map<Integer,String> loadUidPhonesFromLocal(Context context) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            BaseLogger.error("ContactCache", "getUid2PhoneFromLocal in ui thread");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Map<String,?> uidsMap = sharedPreferences.getAll();
        // This local set shadows the uids field, which this method never touches.
        Set<String> uids = uidsMap.keySet();
        Map<Integer,String> result = new ConcurrentHashMap<Integer,String>();
        long currentTime = System.currentTimeMillis() / 1000;
        for(String u : uids) {
            // A key that does not parse leaves uid 0, and such entries are skipped below without
            // being removed. A bad timestamp throws out of the method.
            int uid = 0;
            try {
                // A key of "0" also yields 0 and is skipped like a key that does not parse.
                uid = Integer.valueOf(u);
            } catch (Exception e) {}
            if(uidsMap != null) {
                Object obj = uidsMap.get(u);
                String info = null;
                if(obj instanceof String) {
                    info = (String)obj;
                }
                if(info != null) {
                    String[] phone = info.split(":");
                    if(phone.length == 2) {
                        if(uid == 0) {
                            continue;
                        }
                        // This is the same four-hour window as the phone file: an entry 14399 s
                        // old is kept, one 14400 s old is removed.
                        if(Math.abs(currentTime - Long.valueOf(phone[1])) < 4 * 60 * 60) {
                            result.put(uid, phone[0]);
                            continue;
                        } else {
                            editor.remove(u);
                        }
                    }
                }
            }
        }
        editor.apply();
        return result;
    }

    public void removeUidPhone(Context context, int uid) {
        synchronized (lock) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                BaseLogger.error("ContactCache","removeUid2Phone in ui thread");
            }
            uidToPhone.remove(uid);
            SharedPreferences.Editor editor = context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE).edit();
            editor.remove(String.valueOf(uid));
            editor.commit();
        }
    }

    public void clearUidPhones(Context context) {
        synchronized (lock) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                BaseLogger.error("ContactCache", "clearUid2Phone in ui thread");
            }
            uidToPhone.clear();
            SharedPreferences.Editor editor = context.getSharedPreferences("cache_uids", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Rebuilds uids and phoneToLongId from a local contact-id lookup for all mapped phones. The
     * lookup runs while the lock is held.
     */
    public void refreshPhoneInfos(Context context) {
        synchronized (lock) {
            // This is a live view of the concurrent map; copying the keys into a list fixes the
            // set sent to the lookup.
            Set<String> numbers = phoneToUid.keySet();
            if(numbers.size() > 0) {
                List<String> refreshNumbers = new ArrayList<String>();
                for(Iterator<String> it = numbers.iterator(); it != null && it.hasNext();) {
                    String number = it.next();
                    if(number != null) {
                        refreshNumbers.add(number);
                    }
                }
                HashMap<String, Long> map = PhoneContacts.queryContactIdsByPhones(context, refreshNumbers);
                updateUids(map);
            }
        }
    }

    /**
     * A null map leaves the earlier ids unchanged; otherwise both collections are replaced, not
     * merged.
     */
    void updateUids(HashMap<String, Long> map) {
        // Both callers in this class hold the lock when calling this.
        if(map != null) {
        uids.clear();
        uids.addAll(map.values());
        phoneToLongId.clear();
        phoneToLongId.putAll(map);
    }
    }

    /**
     * Returns a copy, so callers may keep or change it freely.
     */
    public List<Long> getUids() {
        synchronized (lock) {
            return new ArrayList<Long>(uids);
        }
    }

    String getPhoneByUid(int uid) {
        return uidToPhone.get(uid);
    }

    /**
     * 0 means unknown, both for a null phone and for a missing phone.
     */
    int getUidByPhone(String phone) {
        // ConcurrentHashMap throws NullPointerException on a null key, so a null phone must be
        // caught before the lookup; hasPhone guards the same way.
        if(phone == null) {
            return 0;
        }
        Integer r = phoneToUid.get(phone);
        return r != null ? r : 0;
    }

    boolean hasPhone(String phone) {
        return phone == null ? false : phoneToUid.containsKey(phone);
    }

    boolean isFriendPhone(String phone) {
        if(uidToContact == null || phone == null)
            return false;
        Integer uid = phoneToUid.get(phone);
        if(uid != null) {
            // A uid that is mapped to a phone but not in the friend map is not a friend.
            return uidToContact.get(uid) != null;
        }
        return false;
    }

    public boolean isBlockedUid(int uid) {
        return blockedUids == null?false:blockedUids.contains(uid);
    }

    public boolean isFriendUid(int uid) {
        if(uidToContact == null) {
            return false;
        }
        return uidToContact.get(uid) != null;
    }

    public SimpleContactStruct getFriend(int uid) {
        if(uidToContact == null)
            return null;
        return uidToContact.get(uid);
    }

    public void removeFriend(int uid) {
        // Only the map changes. The friends list still holds the contact, so getFriends and the
        // list getters keep returning it while isFriendUid gives false.
        if(uidToContact != null)
            uidToContact.remove(uid);
    }

    public List<SimpleContactStruct> getFriends() {
        // Returns the live sorted list, not a copy, and reads it without the lock.
        return friends;
    }

    /**
     * These list methods return null rather than an empty list before any friends are set.
     */
    public List<SimpleContactStruct> getUnblockedFriends() {
        synchronized (lock) {
            if (friends == null)
                return null;
            List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
            for (SimpleContactStruct s : friends) {
                if (!s.isBlocked)
                    list.add(s);
            }
            return list;
        }
    }

    public List<SimpleContactStruct> getInvalidFriends() {
        synchronized (lock) {
            if (friends == null) {
                return null;
            }
            List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
            for (SimpleContactStruct s : friends) {
                if (!s.isPhoneValid() && !s.isBlocked && !isSpecialUid(s.uid))
                    list.add(s);
            }
            return list;
        }
    }

    // Uids in the range 10000..20000 are reserved accounts.
    public static boolean isSpecialUid(long uid) {
        // Both ends are included: 10000 and 20000 are special, 20001 is not.
        return uid >= 10000 && uid <= 20000;
    }

    public List<SimpleContactStruct> getVisibleFriends(Context ctx) {
        synchronized (lock) {
            if (friends == null)
                return null;
            List<Integer> typedUids = ContactInfoUtils.getTypedUids(ctx);
            List<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
            for (SimpleContactStruct s : friends) {
                if (!s.isBlocked && !typedUids.contains(s.uid))
                    list.add(s);
            }
            return list;
        }
    }

    public List<SimpleContactStruct> getBlockedContacts() {
        synchronized (lock) {
            List<SimpleContactStruct> list = null;
            if (blockedUids == null || blockedContacts == null)
                return list;
            list = new ArrayList<SimpleContactStruct>();
            // Every blocked uid also has a map entry, since both are filled together in
            // setRegisteredInfos, so no null entries come from a normal fill.
            for (int uid : blockedUids) {
                list.add(blockedContacts.get(uid));
            }
            return list;
        }
    }

    public Set<String> getPhones() {
        synchronized (lock) {
            return new HashSet<String>(phoneToUid.keySet());
        }
    }

    public Set<String> getNonFriendPhones() {
        synchronized (lock) {
            Set<String> phones = new HashSet<String>(phoneToUid.keySet());
            if (friends != null) {
                for (SimpleContactStruct c : friends) {
                    // Friends with no phone remove nothing, and phones held only by non-friend
                    // uids remain.
                    phones.remove(c.phone);
                }
            }
            return phones;
        }
    }

    public String getCachedPhone(int uid) {
        return uidToPhone.get(uid);
    }

    public boolean hasUid(long uid) {
        // Looks in the lookup values held by uids, which updateUids replaces as a whole.
        return uids.contains(uid);
    }

    /**
     * -1 means no contact id is known for the phone.
     */
    public long getPhoneLongId(String phone) {
        Long id = phoneToLongId.get(phone);
        return id == null ? -1 : id.longValue();
    }
}
