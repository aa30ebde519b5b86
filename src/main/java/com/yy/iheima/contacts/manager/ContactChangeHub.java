package com.yy.iheima.contacts.manager;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactGroup;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.FriendRequestProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The friend-request state of the people in the phone book, read from the friend requests and kept
 * up to date; the phone-book screens show it per row and are told when it changes.
 */
public final class ContactChangeHub {

    /** Told when the request states were (re)loaded. Screens name the event as they like. */
    public interface ContactChangeListener {
        /**
         * Both methods are called, one after the other, after every reload; a screen overrides the
         * one it uses.
         */
        default void onContactsChanged(List<ContactGroup> groups) {
        }

        default void onContactsLoaded(List<ContactGroup> groups) {
        }
    }

    private static ContactChangeHub instance;
    /**
     * Plain statics shared by every screen; access is not synchronized.
     */
    private static String activeKey;
    private static String keyword;

    /**
     * Copy-on-write, so the main-thread loop in reload can run while listeners are added or
     * removed.
     */
    private final Set<ContactChangeListener> listeners = new CopyOnWriteArraySet<ContactChangeListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced whole, never changed in place, so readers always iterate one unmodifiable snapshot.
     */
    private volatile List<ContactGroup> groups = Collections.emptyList();
    private volatile boolean loading;
    private ContentObserver observer;

    private ContactChangeHub() {
    }

    public static synchronized ContactChangeHub getInstance() {
        if (instance == null) {
            instance = new ContactChangeHub();
        }
        return instance;
    }

    /** The row of the list currently opened (to keep it while the list reloads). */
    public static void setActiveKey(String key) {
        activeKey = key;
    }

    public static String getActiveKey() {
        return activeKey;
    }

    /** The search text shared between the phone-book screens. */
    public static void setKeyword(String text) {
        keyword = text;
    }

    public static String getKeyword() {
        return keyword;
    }

    public synchronized void addListener(ContactChangeListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
        // The observer is registered with the first listener only; the true flag also reports
        // changes to URIs below CONTENT_URI.
        if (observer == null) {
            observer = new ContentObserver(mainHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    // Runs on the main thread through mainHandler; the query itself goes to the
                    // background handler.
                    reload();
                }
            };
            MyApplication.getContext().getContentResolver().registerContentObserver(
                    FriendRequestProvider.CONTENT_URI, true, observer);
        }
        // Every new listener triggers a reload, so it gets the data through its callbacks, and all
        // the others are told again.
        reload();
    }

    public synchronized void removeListener(ContactChangeListener l) {
        listeners.remove(l);
        // Once the last listener leaves, changes are no longer watched until the next addListener.
        if (listeners.isEmpty() && observer != null) {
            MyApplication.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public List<ContactGroup> getContactGroups() {
        return groups;
    }

    public ContactGroup findByUid(int uid) {
        for (ContactGroup g : groups) {
            if (g.uid == uid) {
                return g;
            }
        }
        return null;
    }

    /** How many requests to the user are not handled yet. */
    public int getRequestCount() {
        int count = 0;
        for (ContactGroup g : groups) {
            // Example: of three rows, two have type 0 and one of those is handled, so the count is
            // 1.
            if (g.hasRequest && g.direction == 0 && g.state == 0) {
                count++;
            }
        }
        return count;
    }

    /** Reads the requests again in the background and tells the listeners. */
    public void reload() {
        // Set before posting, so isLoading is true while the query waits its turn.
        loading = true;
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<ContactGroup> loaded = new ArrayList<ContactGroup>();
                Cursor c = MyApplication.getContext().getContentResolver().query(FriendRequestProvider.CONTENT_URI,
                        new String[] { "uid", "name", "type", "hasHandled", "timestamp" }, null, null, "timestamp DESC");
                // With a null cursor an empty list is still published and the listeners are told.
                if (c != null) {
                    try {
                        while (c.moveToNext()) {
                            ContactGroup g = new ContactGroup();
                            g.uid = c.getInt(0);
                            g.name = c.getString(1);
                            g.hasRequest = true;
                            // type 0 is a request made to the user, others were made by him
                            g.direction = c.getInt(2) == 0 ? 0 : 1;
                            g.state = c.getInt(3);
                            g.timestamp = c.getLong(4);
                            loaded.add(g);
                        }
                    } finally {
                        c.close();
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread before the listeners run, so
                        // getContactGroups matches what they receive.
                        groups = Collections.unmodifiableList(loaded);
                        loading = false;
                        for (ContactChangeListener l : listeners) {
                            l.onContactsChanged(groups);
                            l.onContactsLoaded(groups);
                        }
                    }
                });
            }
        });
    }

    /** Forgets the states (log out). */
    public void clear() {
        // Listeners are not told and the observer stays registered; the next reload fills the list
        // again.
        groups = Collections.emptyList();
    }
}
