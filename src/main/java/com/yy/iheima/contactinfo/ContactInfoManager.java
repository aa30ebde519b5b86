package com.yy.iheima.contactinfo;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The screens' cache of user profiles, groups and names shown in groups. A miss is loaded in the
 * background, first from the database, then from the server; the result reaches the callback on
 * the main thread.
 */
public class ContactInfoManager {
    private static final String TAG = "ContactInfoManager";

    /** Told when a profile reached the cache. */
    public interface ContactInfoListener {
        void onContactInfoFetched(ContactInfoStruct info);
    }

    /**
     * Told when a value (a profile, a group or a name) was loaded, with the tag of the request;
     * the value is null when it could not be had. Implementers name the event as they like, so
     * every name is declared here and each delivery calls them all. A callback registered with
     * addCallback also gets every batch of profiles that reached the cache.
     */
    public interface ContactInfoCallback<T> extends ContactInfoListener {
        default void onLoaded(T value, String tag) {
        }

        default void onResult(T value, String tag) {
        }

        default void onInfoLoaded(T value, String tag) {
        }

        default void onContactInfoLoaded(T value, String tag) {
        }

        default void onNameLoaded(T value, String tag) {
        }

        default void onDisplayNameResolved(T value, String tag) {
        }

        default void onAvatarInfoLoaded(T value, String tag) {
        }

        @Override
        default void onContactInfoFetched(ContactInfoStruct info) {
        }

        default void onContactsLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
        }

        default void onContactInfosLoaded(HashMap<Integer, ContactInfoStruct> contacts) {
        }
    }

    /** Told when the members of a group were loaded; uids lists those still being fetched. */
    public interface Listener {
        void onDataLoaded(ContactInfoManager cache, List<Long> uids);
    }

    private static ContactInfoManager instance;

    /**
     * The maps are read and written from background and main threads. pendingUsers is a plain
     * HashMap, guarded by synchronized (pendingUsers).
     */
    private final Map<Integer, ContactInfoStruct> users = new ConcurrentHashMap<Integer, ContactInfoStruct>();
    private final Map<Integer, GroupInfo> groups = new ConcurrentHashMap<Integer, GroupInfo>();
    private final Map<String, String> names = new ConcurrentHashMap<String, String>();
    /**
     * A key is present while a load for that uid runs. Its list holds those waiting and may be
     * empty.
     */
    private final Map<Integer, List<ContactInfoListener>> pendingUsers = new HashMap<Integer, List<ContactInfoListener>>();
    /**
     * Copy-on-write, so the main-thread loop in notifyLoaded can run while callbacks are added or
     * removed.
     */
    private final Set<ContactInfoListener> callbacks = new CopyOnWriteArraySet<ContactInfoListener>();
    private final Handler mainHandler = ThreadUtil.getMainHandler();

    private ContactInfoManager() {
    }

    public static synchronized ContactInfoManager getInstance() {
        if (instance == null) {
            instance = new ContactInfoManager();
        }
        return instance;
    }

    private static Context context() {
        return MyApplication.getContext();
    }

    // ---- delivery

    /** Calls every event name of the callback; the one its class implements runs. */
    static <T> void deliver(ContactInfoCallback<T> cb, T value, String tag) {
        cb.onLoaded(value, tag);
        cb.onResult(value, tag);
        cb.onInfoLoaded(value, tag);
        cb.onContactInfoLoaded(value, tag);
        cb.onNameLoaded(value, tag);
        cb.onDisplayNameResolved(value, tag);
        cb.onAvatarInfoLoaded(value, tag);
    }

    private <T> void post(final ContactInfoCallback<T> cb, final T value, final String tag) {
        if (cb == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(cb, value, tag);
            }
        });
    }

    private void notifyLoaded(final HashMap<Integer, ContactInfoStruct> loaded) {
        // Nothing is broadcast for an empty batch, so failed fetches reach only the requests that
        // waited.
        if (loaded.isEmpty() || callbacks.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ContactInfoListener l : callbacks) {
                    if (l instanceof ContactInfoCallback) {
                        ((ContactInfoCallback<?>) l).onContactsLoaded(loaded);
                        ((ContactInfoCallback<?>) l).onContactInfosLoaded(loaded);
                    }
                }
            }
        });
    }

    public void addCallback(ContactInfoCallback<?> cb) {
        if (cb != null) {
            callbacks.add(cb);
        }
    }

    public void removeCallback(ContactInfoListener cb) {
        unregisterListener(cb);
    }

    /** Drops a listener from the global ones and from every pending request. */
    public void unregisterListener(ContactInfoListener listener) {
        if (listener == null) {
            return;
        }
        callbacks.remove(listener);
        synchronized (pendingUsers) {
            for (List<ContactInfoListener> list : pendingUsers.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ContactInfoListener l = list.get(i);
                    // Matched by identity, including a Request that wraps the callback. The load
                    // itself goes on and still fills the cache.
                    if (l == listener || (l instanceof Request && ((Request) l).cb == listener)) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    // ---- profiles: the cache

    /** The cached profile, or null (no loading). */
    public ContactInfoStruct getContactInfo(int uid) {
        // uid 0 is never cached (putInfo refuses it), so it always gives null.
        return uid == 0 ? null : users.get(uid);
    }

    public ContactInfoStruct getInfoByUid(int uid) {
        return getContactInfo(uid);
    }

    public ContactInfoStruct getByUid(int uid) {
        return getContactInfo(uid);
    }

    public ContactInfoStruct getCachedInfo(int uid) {
        return getContactInfo(uid);
    }

    public ContactInfoStruct getCachedContactInfo(int uid) {
        return getContactInfo(uid);
    }

    public ContactInfoStruct getContact(int uid) {
        return getContactInfo(uid);
    }

    /** The cached profile; on a miss it is loaded and handed to the callback. */
    public ContactInfoStruct getContactInfo(int uid, ContactInfoCallback<ContactInfoStruct> cb, String tag) {
        // A miss returns null now; the callback is answered later on the main thread.
        ContactInfoStruct info = getContactInfo(uid);
        if (info == null) {
            requestContactInfo(uid, cb, tag);
        }
        return info;
    }

    public void putInfo(int uid, ContactInfoStruct info) {
        // A later put for the same uid replaces the profile.
        if (info != null && uid != 0) {
            users.put(uid, info);
        }
    }

    public void cacheInfo(ContactInfoStruct info) {
        if (info != null) {
            putInfo(info.uid, info);
        }
    }

    public void cacheContactInfo(ContactInfoStruct info) {
        cacheInfo(info);
    }

    /** Whether a phone belongs to a cached user or to the phone book. */
    public boolean containsPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String formatted = ContactPool.getInstance().formatPhone(phone);
        for (ContactInfoStruct info : users.values()) {
            // Both the typed and the formatted phone are compared with the stored phone.
            if (phone.equals(info.phone) || (formatted != null && formatted.equals(info.phone))) {
                return true;
            }
        }
        return formatted != null && ContactPool.getInstance().isContact(formatted);
    }

    /** The name to show for a user: the remark, else the phone-book name, else the nick name. */
    public String getDisplayName(int uid, int myUid) {
        // On a miss the database is read on the calling thread, and the result is cached.
        ContactInfoStruct info = getContactInfo(uid);
        if (info == null) {
            info = ContactInfoUtils.contactInfoByUid(context(), uid);
            cacheInfo(info);
        }
        return displayNameOf(info);
    }

    /**
     * Returns null for null info. When remark and phone-book name are empty, the nick name is
     * returned even if it is empty.
     */
    static String displayNameOf(ContactInfoStruct info) {
        if (info == null) {
            return null;
        }
        if (!TextUtils.isEmpty(info.remark)) {
            return info.remark;
        }
        if (!TextUtils.isEmpty(info.contactName)) {
            return info.contactName;
        }
        return info.name;
    }

    // ---- profiles: loading

    public void requestContactInfo(int uid, ContactInfoListener listener) {
        loadUser(uid, listener);
    }

    public void requestContactInfo(int uid, ContactInfoCallback<ContactInfoStruct> cb) {
        requestContactInfo(uid, cb, null);
    }

    public void requestContactInfo(int uid, ContactInfoCallback<ContactInfoStruct> cb, String tag) {
        // With a null callback the load still runs and fills the cache, but nobody is answered.
        // Request carries the tag to deliver.
        loadUser(uid, cb == null ? null : new Request(cb, tag));
    }

    public void fetchContactInfo(int uid, ContactInfoCallback<ContactInfoStruct> cb) {
        requestContactInfo(uid, cb, null);
    }

    public void fetchContact(int uid, ContactInfoCallback<ContactInfoStruct> cb, String tag) {
        requestContactInfo(uid, cb, tag);
    }

    /** Loads a profile for a message of the chat; the chat id is the callback's tag. */
    public void loadContactInfo(int uid, ContactInfoCallback<ContactInfoStruct> cb, long chatId) {
        requestContactInfo(uid, cb, String.valueOf(chatId));
    }

    /** A callback waiting for one profile, with its tag. */
    private static final class Request implements ContactInfoListener {
        final ContactInfoCallback<ContactInfoStruct> cb;
        final String tag;

        Request(ContactInfoCallback<ContactInfoStruct> cb, String tag) {
            this.cb = cb;
            this.tag = tag;
        }

        @Override
        public void onContactInfoFetched(ContactInfoStruct info) {
            deliver(cb, info, tag);
        }
    }

    /**
     * A cached profile is still posted to the main thread, never delivered synchronously. Only one
     * load runs per uid, and later callers join its waiting list.
     */
    private void loadUser(final int uid, ContactInfoListener listener) {
        ContactInfoStruct cached = getContactInfo(uid);
        if (cached != null) {
            postFetched(listener, cached);
            return;
        }
        synchronized (pendingUsers) {
            List<ContactInfoListener> waiting = pendingUsers.get(uid);
            if (waiting != null) {
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
            waiting = new ArrayList<ContactInfoListener>();
            if (listener != null) {
                waiting.add(listener);
            }
            pendingUsers.put(uid, waiting);
        }
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // uid 0 skips the database and the server and is answered with null. The server is
                // asked only after the database misses.
                ContactInfoStruct info = uid == 0 ? null : ContactInfoUtils.contactInfoByUid(context(), uid);
                if (info != null) {
                    onUsersLoaded(singleton(uid, info), new int[] { uid });
                } else if (uid != 0) {
                    fetchFromServer(new int[] { uid });
                } else {
                    onUsersLoaded(new HashMap<Integer, ContactInfoStruct>(), new int[] { uid });
                }
            }
        });
    }

    private static HashMap<Integer, ContactInfoStruct> singleton(int uid, ContactInfoStruct info) {
        HashMap<Integer, ContactInfoStruct> map = new HashMap<Integer, ContactInfoStruct>();
        map.put(uid, info);
        return map;
    }

    private void fetchFromServer(final int[] uids) {
        try {
            UserInfoPuller.getInstance(context()).fetchUsers(uids, new UserInfoPuller.UserInfoCallback() {
                @Override
                public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> loaded) {
                    ContactInfoManager.this.onUsersLoaded(loaded, uids);
                }

                @Override
                public void onFailed() {
                    // A failure answers the waiters with null and removes the pending entry, so a
                    // later request tries again.
                    ContactInfoManager.this.onUsersLoaded(new HashMap<Integer, ContactInfoStruct>(), uids);
                }
            });
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "service unbound, users not fetched");
            onUsersLoaded(new HashMap<Integer, ContactInfoStruct>(), uids);
        }
    }

    /** Caches what was loaded and answers everyone waiting for the requested uids. */
    private void onUsersLoaded(HashMap<Integer, ContactInfoStruct> loaded, int[] requested) {
        // Profiles are cached before any waiter is answered, so a listener that calls
        // getContactInfo finds them.
        for (Map.Entry<Integer, ContactInfoStruct> e : loaded.entrySet()) {
            putInfo(e.getKey(), e.getValue());
        }
        // Only waiters of the requested uids are answered. Extra uids in loaded are just cached.
        for (int uid : requested) {
            List<ContactInfoListener> waiting;
            synchronized (pendingUsers) {
                // The entry is removed under the lock; delivery happens outside it.
                waiting = pendingUsers.remove(uid);
            }
            if (waiting != null) {
                for (ContactInfoListener l : waiting) {
                    // null when the answer did not include this uid.
                    postFetched(l, loaded.get(uid));
                }
            }
        }
        notifyLoaded(loaded);
    }

    private void postFetched(final ContactInfoListener l, final ContactInfoStruct info) {
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onContactInfoFetched(info);
            }
        });
    }

    // ---- group members

    /** All cached profiles. */
    public HashMap<Integer, ContactInfoStruct> getContacts() {
        // A copy, so callers may change it without touching the cache.
        return new HashMap<Integer, ContactInfoStruct>(users);
    }

    /**
     * Loads the profiles of a group's members: the listener is told once with the uids that were
     * not stored (being fetched), and once more, with none, after the fetch.
     */
    public void loadGroupContacts(final int sid, final Listener listener) {
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                List<Integer> uids = GroupDbUtils.getMemberUids(context(), sid);
                final List<Long> missing = new ArrayList<Long>();
                if (uids != null) {
                    for (int uid : uids) {
                        // The database fills the cache first, so only uids it lacks are fetched.
                        if (getContactInfo(uid) == null) {
                            cacheInfo(ContactInfoUtils.contactInfoByUid(context(), uid));
                        }
                        if (getContactInfo(uid) == null) {
                            missing.add((long) uid);
                        }
                    }
                }
                postDataLoaded(listener, missing);
                if (!missing.isEmpty()) {
                    final int[] fetch = new int[missing.size()];
                    for (int i = 0; i < fetch.length; i++) {
                        // The values were ints widened to long, so the cast back loses nothing.
                        fetch[i] = (int) (long) missing.get(i);
                    }
                    try {
                        UserInfoPuller.getInstance(context()).fetchUsers(fetch, new UserInfoPuller.UserInfoCallback() {
                            @Override
                            public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> loaded) {
                                ContactInfoManager.this.onUsersLoaded(loaded, fetch);
                                postDataLoaded(listener, new ArrayList<Long>());
                            }

                            @Override
                            public void onFailed() {
                                BaseLogger.warn(TAG, "group " + sid + " members not fetched");
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        BaseLogger.warn(TAG, "service unbound, group members not fetched");
                    }
                }
            }
        });
    }

    private void postDataLoaded(final Listener listener, final List<Long> uids) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataLoaded(ContactInfoManager.this, uids);
            }
        });
    }

    // ---- groups

    public GroupInfo getGroupInfo(int gid) {
        return groups.get(gid);
    }

    /**
     * Group names and room names share one map. Example: sid 1 removes "1:5" and "1:5:0" but not
     * "11:5", so a room with the same id loses its names too.
     */
    public void invalidateGroup(int sid) {
        groups.remove(sid);
        String prefix = sid + ":";
        // Removing while iterating is allowed on a ConcurrentHashMap key set.
        for (String key : names.keySet()) {
            if (key.startsWith(prefix)) {
                names.remove(key);
            }
        }
    }

    public void requestGroupInfo(final int gid, final ContactInfoCallback<GroupInfo> cb, final String tag) {
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // When the group is not found, null is delivered, nothing is cached and any
                // earlier cached group stays.
                GroupInfo group = GroupDbUtils.loadGroup(context(), gid);
                if (group != null) {
                    groups.put(gid, group);
                }
                post(cb, group, tag);
            }
        });
    }

    public void fetchGroupInfo(int gid, ContactInfoCallback<GroupInfo> cb) {
        requestGroupInfo(gid, cb, String.valueOf(gid));
    }

    public void loadGroupInfo(int gid, ContactInfoCallback<GroupInfo> cb) {
        requestGroupInfo(gid, cb, String.valueOf(gid));
    }

    // ---- names in groups and rooms

    private static String nameKey(int sid, int uid) {
        // Example: sid 12, uid 34 gives "12:34". Room names add the mode, as in "12:34:1".
        return sid + ":" + uid;
    }

    /** The cached name of a user in a group (sid 0: outside any group), or null. */
    public String getGroupNickname(int sid, int uid, int myUid) {
        return names.get(nameKey(sid, uid));
    }

    /**
     * Resolves the name of a user in a group: the user's remark, else the name he has in the
     * group, else his phone-book name, else his nick name.
     */
    public void requestGroupNickname(final int sid, final int uid, final int myUid,
            final ContactInfoCallback<String> cb, final String tag) {
        ThreadUtil.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                String name = resolveGroupName(sid, uid);
                // An empty name is neither cached nor delivered here; the profile is loaded
                // instead.
                if (!TextUtils.isEmpty(name)) {
                    names.put(nameKey(sid, uid), name);
                    post(cb, name, tag);
                    return;
                }
                // loadUser answers on the main thread, so deliver is called directly. An empty
                // result is delivered but not cached.
                loadUser(uid, new ContactInfoListener() {
                    @Override
                    public void onContactInfoFetched(ContactInfoStruct info) {
                        String resolved = displayNameOf(info);
                        if (!TextUtils.isEmpty(resolved)) {
                            names.put(nameKey(sid, uid), resolved);
                        }
                        if (cb != null) {
                            deliver(cb, resolved, tag);
                        }
                    }
                });
            }
        });
    }

    public void fetchGroupNickname(int sid, int uid, int myUid, ContactInfoCallback<String> cb, String tag) {
        requestGroupNickname(sid, uid, myUid, cb, tag);
    }

    /**
     * sid 0 uses the profile order from displayNameOf, not a group row. A group row is tried in
     * this order: user remark, group remark, phone-book name, user name.
     */
    private String resolveGroupName(int sid, int uid) {
        if (sid == 0) {
            ContactInfoStruct info = getContactInfo(uid);
            if (info == null) {
                info = ContactInfoUtils.contactInfoByUid(context(), uid);
                cacheInfo(info);
            }
            return displayNameOf(info);
        }
        Cursor c = context().getContentResolver().query(GroupProvider.GROUP_USER_SINGLE_URI, null, null,
                new String[] { String.valueOf(sid), String.valueOf(uid) }, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            String userRemark = c.getString(c.getColumnIndex("userremark"));
            String groupRemark = c.getString(c.getColumnIndex("group_remark"));
            String contactName = c.getString(c.getColumnIndex("contactname"));
            String userName = c.getString(c.getColumnIndex("username"));
            for (String s : new String[] { userRemark, groupRemark, contactName, userName }) {
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    /** The cached name of a user on a room's mic list, or null. */
    public String getCachedName(int roomId, int uid, int mode) {
        return names.get(nameKey(roomId, uid) + ":" + mode);
    }

    /** Loads the name shown for a user on a room's mic list: his remark or name. */
    public void loadName(final int roomId, final int uid, final int mode, final ContactInfoCallback<String> cb,
            final String tag) {
        // The answer comes on the main thread. An empty name is delivered but not cached.
        loadUser(uid, new ContactInfoListener() {
            @Override
            public void onContactInfoFetched(ContactInfoStruct info) {
                String name = displayNameOf(info);
                if (!TextUtils.isEmpty(name)) {
                    names.put(nameKey(roomId, uid) + ":" + mode, name);
                }
                if (cb != null) {
                    deliver(cb, name, tag);
                }
            }
        });
    }

    /** Drops everything cached (log out). */
    public void clear() {
        // Loads still in flight will put their results back into users after this, and they answer
        // nobody, because their waiting lists are gone.
        users.clear();
        groups.clear();
        names.clear();
        synchronized (pendingUsers) {
            pendingUsers.clear();
        }
    }
}
