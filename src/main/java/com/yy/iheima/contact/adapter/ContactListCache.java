package com.yy.iheima.contact.adapter;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The friend list the contact screens start from, read from the database in the background once
 * the service is bound, so that the list can show at once.
 */
public class ContactListCache {

    private static ContactListCache instance;

    /**
     * Written on the background thread and read from others. The list is replaced whole and never
     * changed, so a reader sees either the old list or the new one.
     */
    private volatile List<SimpleContactStruct> contacts = Collections.emptyList();
    private volatile boolean loaded;

    private ContactListCache() {
    }

    /**
     * Synchronized, so concurrent first calls create one instance.
     */
    public static synchronized ContactListCache getInstance() {
        if (instance == null) {
            instance = new ContactListCache();
        }
        return instance;
    }

    public void clear() {
        contacts = Collections.emptyList();
        loaded = false;
    }

    /** Reads the friends in the background. */
    public void load() {
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                List<SimpleContactStruct> friends = ContactInfoUtils.getAllFriends(MyApplication.getContext());
                // A null result becomes an empty list; otherwise a read-only copy is kept, so
                // callers cannot change the cache.
                contacts = friends == null ? Collections.<SimpleContactStruct>emptyList()
                        : Collections.unmodifiableList(new ArrayList<SimpleContactStruct>(friends));
                // Set after contacts, so a reader that sees loaded as true also sees the new list.
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<SimpleContactStruct> getContacts() {
        return contacts;
    }
}
