package com.yy.iheima.contacts.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactData;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.db.DatabaseHelper;
import com.yy.iheima.outlets.ContactOutlet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The phone-book and friend lists as the phone-book screens ask for them: answers from the contact
 * pool, and tells the screens' listeners when the pool changed.
 */
public final class ContactManager implements ContactPool.ChangeListener {

    /** Told when the friend list was (re)loaded. */
    public interface ContactDataListener {
        void onDataLoaded();
    }

    /** Told when the pool changed. */
    public interface ChangeListener {
        void onContactChanged();
    }

    /** Told when the contacts changed. */
    public interface ContactChangeListener {
        void onContactsChanged();
    }

    /** Told when the contacts changed (contact choosers). */
    public interface Listener {
        void onContactsChanged();
    }

    /** Told when a phone-book photo could not be had. */
    public interface DefaultFaceLoadListener {
        void onFaceLoadFail(long contactId);
    }

    private static ContactManager instance;

    /**
     * Listeners of the four kinds share one set. The copy-on-write set lets a listener remove
     * itself during a dispatch, and it ignores a listener added twice.
     */
    private final Set<Object> listeners = new CopyOnWriteArraySet<Object>();

    private ContactManager() {
    }

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
            // Registering inside the synchronized creation ties exactly one manager to the pool.
            ContactPool.getInstance().addListener(instance);
        }
        return instance;
    }

    private static ContactPool pool() {
        return ContactPool.getInstance();
    }

    @Override
    public void onContactChanged() {
        // One listener that implements several of the interfaces is called once for each of them.
        for (Object l : listeners) {
            if (l instanceof ContactDataListener) {
                ((ContactDataListener) l).onDataLoaded();
            }
            if (l instanceof ChangeListener) {
                ((ChangeListener) l).onContactChanged();
            }
            if (l instanceof ContactChangeListener) {
                ((ContactChangeListener) l).onContactsChanged();
            }
            if (l instanceof Listener) {
                ((Listener) l).onContactsChanged();
            }
        }
    }

    /**
     * Null is ignored, so a dispatch never meets a null listener.
     */
    public void addListener(Object listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void addDataListener(ContactDataListener listener) {
        addListener(listener);
    }

    public void removeDataListener(ContactDataListener listener) {
        removeListener(listener);
    }

    public boolean isLoading() {
        return pool().isLoading();
    }

    /** The friends to list (not blocked). */
    public List<SimpleContactStruct> getContacts() {
        List<SimpleContactStruct> friends = pool().getAllFriends();
        // Callers get an empty list instead of null while the pool has no friends.
        return friends == null ? Collections.<SimpleContactStruct>emptyList() : friends;
    }

    public List<SimpleContactStruct> getContacts(Context context) {
        List<SimpleContactStruct> friends = pool().getFriendsByContext(context);
        return friends == null ? Collections.<SimpleContactStruct>emptyList() : friends;
    }

    public List<SimpleContactStruct> getFriendsByContext(Context context) {
        return getContacts(context);
    }

    public SimpleContactStruct getFriendByUid(int uid) {
        return pool().getFriendByUid(uid);
    }

    /** The friend with the uid, or null. */
    public SimpleContactStruct getContact(int uid) {
        return pool().getFriendByUid(uid);
    }

    /** The phone-book person with the contact id and his numbers. */
    public ContactData getContact(long contactId) {
        ContactProfile profile = pool().getContactByContactId(contactId);
        // A new wrapper on every call; null when the pool has no such person.
        return profile == null ? null : new ContactData(profile);
    }

    public ContactInfoStruct getContactInfo(long contactId) {
        return pool().getContactInfo(contactId);
    }

    public boolean isUserUid(int uid) {
        return pool().isUserUid(uid);
    }

    public boolean isInBlackList(int uid) {
        return pool().isFriendUid(uid);
    }

    public String getSelfPhone() {
        return pool().getSelfPhone();
    }

    public String getMyPhone() {
        return getSelfPhone();
    }

    /**
     * Numbers are looked up in the pool's formatted form; where formatting gives null, the raw
     * number is used.
     */
    private String format(String phone) {
        String f = pool().formatPhone(phone);
        return f != null ? f : phone;
    }

    public int getUidByPhone(String phone) {
        // An empty or null number gives 0 without asking the pool; 0 means no user.
        return TextUtils.isEmpty(phone) ? 0 : pool().getUidOfPhone(format(phone));
    }

    /** Whether the number belongs to a user of the app. */
    public boolean isRegistered(String phone) {
        return getUidByPhone(phone) != 0;
    }

    /** Whether the number belongs to a friend. */
    public boolean isFriend(String phone) {
        return !TextUtils.isEmpty(phone) && pool().isUserPhone(format(phone));
    }

    public boolean isInPhoneBook(String phone) {
        return !TextUtils.isEmpty(phone) && pool().isContact(format(phone));
    }

    public String getPhoneBookName(String phone) {
        return TextUtils.isEmpty(phone) ? null : pool().getNameByPhone(format(phone));
    }

    /** Whether a phone-book person has a number of an app user. */
    public boolean isAppUser(long contactId) {
        return pool().isFriendContact(contactId);
    }

    public boolean hasUid(long contactId) {
        return pool().isFriendContact(contactId);
    }

    public List<Long> getContactIds() {
        return pool().getContactIds();
    }

    /** The numbers of app users in the phone book. */
    public Set<String> getPhones() {
        return pool().getPhoneNumbers();
    }

    /** The remark the user gave a friend, or null. */
    public String getRemark(int uid) {
        SimpleContactStruct friend = pool().getFriendByUid(uid);
        return friend == null ? null : friend.remark;
    }

    /** The uids the user excluded from the contact lists, as "1,2,3". */
    public String getExcludedUids() {
        List<String> uids = new ArrayList<String>();
        // The helper must be initialised before its database is read.
        DatabaseHelper.init(MyApplication.getContext());
        Cursor c = DatabaseHelper.getDatabase().rawQuery("SELECT DISTINCT uid FROM sub_phonebook WHERE uid <> 0"
                + " AND name IN (SELECT contact_name FROM excluded_contacts)", null);
        try {
            while (c.moveToNext()) {
                uids.add(String.valueOf(c.getInt(0)));
            }
        } finally {
            c.close();
        }
        // No row gives "", and two uids 1 and 3 give "1,3".
        return TextUtils.join(",", uids);
    }

    public BitmapDrawable getAvatar(long contactId, ContactPhotoCache.PhotoCallback callback) {
        return pool().getAvatar(contactId, callback);
    }

    public BitmapDrawable getAvatarCached(long contactId) {
        return pool().getAvatarCached(contactId);
    }

    /** The cached photo of the person; otherwise it is loaded and handed to the listener. */
    public BitmapDrawable loadPhoto(long contactId, final ContactOutlet.AvatarLoadListener listener) {
        return pool().getAvatar(contactId, new ContactPhotoCache.PhotoCallback() {
            @Override
            public void onPhotoLoaded(long id, BitmapDrawable photo) {
                // Both callbacks get every result, also a null photo. The listener must not be
                // null, since it is used without a check.
                listener.onAvatarLoaded(id, photo);
                listener.onPhotoLoaded(id, photo);
            }
        });
    }

    /** The cached photo; otherwise it is loaded, and the listener is told if there is none. */
    public BitmapDrawable loadContactAvatar(long contactId, final DefaultFaceLoadListener listener) {
        return pool().getAvatar(contactId, new ContactPhotoCache.PhotoCallback() {
            @Override
            public void onPhotoLoaded(long id, BitmapDrawable photo) {
                // Only a missing photo is reported, and a null listener is allowed.
                if (photo == null && listener != null) {
                    listener.onFaceLoadFail(id);
                }
            }
        });
    }

    /** Forgets the lists (log out). */
    public void clear() {
        pool().resetAll();
        // Registering again keeps the screens told of later changes, whatever the reset did to the
        // pool's listeners.
        pool().addListener(this);
    }
}
