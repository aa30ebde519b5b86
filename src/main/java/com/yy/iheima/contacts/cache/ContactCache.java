/*
 * Keeps two process-wide in-memory maps, contacts by uid and group infos by sid, behind a lazily
 * created singleton. Both maps are ConcurrentHashMaps, so single reads and writes may come from
 * any thread. Callers elsewhere evict entries when the backing rows change, and VIP data is
 * written onto contacts already cached.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.module.vip.VIPUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * cache of contact_infos and talk groups information.
 *
 */
public class ContactCache {
    private static ContactCache instance;
    private static byte[] lock = new byte[0];
    private Map<Integer, ContactInfoStruct> contacts = new ConcurrentHashMap<Integer, ContactInfoStruct>();
    private Map<Integer, GroupInfo> groups = new ConcurrentHashMap<Integer, GroupInfo>();

    private ContactCache() {
    }

    /**
     * Checks instance twice, once without the lock and once inside it, so only the first calls
     * synchronize and a thread that waited on the lock does not build a second cache.
     */
    public static ContactCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ContactCache();
                }
            }
        }
        return instance;
    }

    /**
     * method for cache contacts.
     */
    public ContactInfoStruct removeContact(int uid) {
        return contacts.remove(uid);
    }

    /**
     * Ignores a null contact and the key 0, so a contact whose uid is 0 is never stored through
     * this method or addContact.
     */
    public void putContact(int cachesub, ContactInfoStruct contactInfo) {
        if(contactInfo != null && cachesub != 0) {
            contacts.put(cachesub, contactInfo);
        }
    }

    public void addContact(ContactInfoStruct contact) {
        if(contact != null) {
            putContact(contact.uid, contact);
        }
    }

    /**
     * Copies all entries at once, without the zero-key check that putContact applies.
     */
    public void addContacts(Map<Integer, ContactInfoStruct> contactsMap) {
        if(contactsMap != null) {
            contacts.putAll(contactsMap);
        }
    }

    public ContactInfoStruct getContact(int cachesub) {
        return contacts.get(cachesub);
    }

    public boolean isContactsEmpty() {
        return contacts.isEmpty();
    }

    /**
     * method for cache groups.
     */
    public GroupInfo removeGroup(int sid) {
        return groups.remove(sid);
    }

    public void addGroup(GroupInfo group) {
        if(group != null) {
            groups.put(group.sid, group);
        }
    }

    public GroupInfo getGroup(int sid) {
        return groups.get(sid);
    }

    public boolean isGroupsEmpty() {
        return groups.isEmpty();
    }

    public void updateVipInfo(HashMap<Integer, VIPUserInfo> infos) {
        if(infos == null || infos.isEmpty()) {
            return;
        }
        Set<Entry<Integer, VIPUserInfo>> entrys = infos.entrySet();
        for(Entry<Integer, VIPUserInfo> e : entrys) {
            ContactInfoStruct contact = contacts.get(e.getKey());
            if(contact != null) {
                // Only contacts already cached are changed, in place; a vipFlag of 1 means VIP and
                // any other value clears it.
                contact.isVip = e.getValue().vipFlag == 1;
                contact.vipExpireDate = e.getValue().expireDate;
            }
        }
    }
}
