package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

public class ContactCache {
    private static ContactCache instance;
    /**
     * Used only as the monitor for creating the singleton; a zero-length array is enough to lock
     * on.
     */
    private static byte[] lock = new byte[0];
    private Map<Integer, ContactInfoStruct> contactInfos = new ConcurrentHashMap<>();
    private Map<Integer, GroupInfo> groupInfos = new ConcurrentHashMap<>();

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        // Double-checked creation: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from creating two caches.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ContactCache();
                }
            }
        }
        return instance;
    }

    public ContactInfoStruct removeContact(int uid) {
        return this.contactInfos.remove(Integer.valueOf(uid));
    }

    public void putContact(int uid, ContactInfoStruct contactInfo) {
        // A null record or uid 0 is dropped, so 0 never becomes a key and get never returns null
        // for a stored entry.
        if (!(contactInfo == null || uid == 0)) {
            this.contactInfos.put(Integer.valueOf(uid), contactInfo);
        }
    }

    public void cacheContact(ContactInfoStruct contactInfo) {
        if (contactInfo != null) {
            putContact(contactInfo.uid, contactInfo);
        }
    }

    public void putContacts(Map<Integer, ContactInfoStruct> contactInfos) {
        if (contactInfos != null) {
            // Unlike putContact, bulk entries are copied as given, including uid 0 keys.
            this.contactInfos.putAll(contactInfos);
        }
    }

    public ContactInfoStruct getContact(int uid) {
        return this.contactInfos.get(Integer.valueOf(uid));
    }

    public GroupInfo removeGroup(int uid) {
        return this.groupInfos.remove(Integer.valueOf(uid));
    }

    public void putGroup(GroupInfo contactInfo) {
        if (contactInfo != null) {
            // Groups are keyed by their sid, so removeGroup and getGroup must be passed that sid.
            this.groupInfos.put(Integer.valueOf(contactInfo.sid), contactInfo);
        }
    }

    public GroupInfo getGroup(int uid) {
        return this.groupInfos.get(Integer.valueOf(uid));
    }

    public void updateContacts(Map<Integer, ContactInfoStruct> contactInfos) {
        if (contactInfos != null) {
            for (Map.Entry<Integer, ContactInfoStruct> entry : contactInfos.entrySet()) {
                int key = entry.getKey().intValue();
                ContactInfoStruct contactInfo = this.contactInfos.get(Integer.valueOf(key));
                if (contactInfo != null && entry.getValue() != null) {
                    this.contactInfos.put(Integer.valueOf(key), entry.getValue());
                }
            }
        }
    }
}
