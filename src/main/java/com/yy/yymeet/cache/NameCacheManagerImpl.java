/*
 * Keeps bounded in-memory caches of display names for users, phone-book entries, group members and
 * groups, fills them on demand from the contact utilities and the group content provider, and
 * decides which name to show. Getters read a cache first and on a miss query the database through
 * the load helpers, which put what they find back into the caches. Setters edit cached entries in
 * place and post follow-up tasks to the worker handler. A uid that cannot be found is queued in
 * pendingUids; after a quiet period, listeners are told about it and ContactCache is asked to
 * refresh it. Listener callbacks always run on the main looper, and every load helper returns
 * nothing while context is null, so initialize must run first.
 */
package com.yy.yymeet.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.app.AppUserInfoMgr;
import com.yy.sdk.util.BoundedCache;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.GroupProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

class NameCacheManagerImpl implements NameCacheManager{

    /**
     * Set by the first initialize call that has a non-null context and cleared by release; while
     * it is null, every load helper and refresh task does nothing.
     */
    Context context;

    /**
     * loading and dirty gate scheduleReload; clearCaches resets loading to false.
     */
    AtomicBoolean loading;
    AtomicBoolean dirty;

    private List<WeakReference<NameCacheListener>> listeners =
            new ArrayList<WeakReference<NameCacheListener>>();

    /**
     * Uids not found in contacts or the provider, waiting for flushUidsTask; guarded by its own
     * monitor.
     */
    Set<Integer> pendingUids;
    BoundedCache<Integer, UserNameHolder> userCache;
    /**
     * Phone number to phone-book contact name; an empty name may be stored here, see
     * loadGroupUserFromProvider.
     */
    BoundedCache<String, String> phoneNameCache;
    /**
     * Keyed by the sid#uid string from buildGroupUserKey.
     */
    BoundedCache<String, GroupUserNameHolder> groupUserCache;
    BoundedCache<Integer, String> groupNameCache;

    AppUserInfoMgr sdkClient;
    private AppConfig config;

    /**
     * Private, so the only instance is the one reached through getInstance.
     */
    private NameCacheManagerImpl() {
        loading = new AtomicBoolean(false);
        dirty = new AtomicBoolean(false);
        pendingUids = new HashSet<Integer>();

        // Capacities: 200 users, 200 phone numbers, 500 group members, 100 groups.
        userCache = new BoundedCache<Integer, UserNameHolder>(200);
        phoneNameCache = new BoundedCache<String, String>(200);
        groupUserCache = new BoundedCache<String, GroupUserNameHolder>(500);
        groupNameCache = new BoundedCache<Integer, String>(100);
    }

    public static NameCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once across threads.
     */
    private static class InstanceHolder {
        private static NameCacheManager instance = new NameCacheManagerImpl();
    }

    @Override
    public void initialize(Context context, AppUserInfoMgr sdkClient, AppConfig config) {
        // Only the first call with a non-null context takes effect; later calls are ignored even
        // with a different client or config, so release must clear context before a new initialize
        // can apply.
        if (this.context == null && context != null) {
            this.context = context;
            this.context.registerReceiver(cacheReceiver, new IntentFilter("com.yy.yymeet.cache.NameCacheManagerImpl.BROADCAST"));
            this.sdkClient = sdkClient;
            this.config = config;
            scheduleReload();
        }
    }

    @Override
    public void  release() {
        if (context != null) {
            context.unregisterReceiver(cacheReceiver);
            context = null;
        }
        // Listener references are cleared and dropped under the same lock the notify methods
        // iterate with.
        synchronized (listeners) {
            if (listeners != null) {
                for (WeakReference<NameCacheListener> listener : listeners) {
                    listener.clear();
                }
                listeners.clear();
            }
        }
        // clearCaches leaves phoneNameCache and pendingUids as they are.
        clearCaches();
    }

    @Override
    public void scheduleReload() {
        // No reload is queued while loading or dirty is set.
        if (dirty.get() || loading.get())
            return;
        // Removing before posting debounces: several calls within 500 ms collapse into one
        // reloadTask run, 500 ms after the last call.
        ThreadUtil.getBackgroundHandler().removeCallbacks(reloadTask);
        ThreadUtil.getBackgroundHandler().postDelayed(reloadTask, 500);
    }

    @Override
    public void clearCaches() {
        synchronized (userCache) {
            userCache.clear();
        }
        synchronized (groupNameCache) {
            groupNameCache.clear();
        }
        synchronized (groupUserCache) {
            groupUserCache.clear();
        }
        loading.set(false);
    }

    @Override
    public void setUserRemark(int uid, String remark) {
        // Only an already cached holder is edited; a missing one is not created, so the next
        // getUserName reads the uid from contacts.
        UserNameHolder user = userCache.get(uid);
        if ( user != null) {
            user.remark = remark;
        }
        ThreadUtil.getWorkerHandler().post(new FreeTimeCallback(this, uid));
    }

    @Override
    public void setUserName(int uid, String username) {
        UserNameHolder user = userCache.get(uid);
        if ( user != null) {
            user.username = username;
        }
        ThreadUtil.getWorkerHandler().post(new AlbumUploadManager(this, uid));
    }

    @Override
    public void setPhoneContactName(String phone, String contactName) {
        // An empty phone or name is not cached, but NameRefreshTask is still posted below.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(contactName)) {
            phoneNameCache.put(phone, contactName);
        }
        ThreadUtil.getWorkerHandler().post(new NameRefreshTask(phone));
    }

    @Override
    public void updateUserInfo(int uid, String phone, String remark, String username) {
        // Unlike the single-field setters, this creates the holder when it is missing and
        // overwrites all three fields, nulls included.
        UserNameHolder user = userCache.get(uid);
        if(user == null) {
            user = new UserNameHolder(uid);
            userCache.put(uid, user);
        }
        user.phone = phone;
        user.remark = remark;
        user.username = username;
        ThreadUtil.getWorkerHandler().post(new ProductListCallback(this, uid));
    }

    @Override
    public String getUserName(int uid) {
        String userName = null;
        // A hit resolves at once; on a miss the contact row is loaded, cached and read back. The
        // result is null when the uid has no contact or context is null, and may be "" when the
        // contact has no usable name.
        UserNameHolder user = userCache.get(uid);
        if (user != null) {
            userName = user.resolveName();
        } else {
            user = loadUserFromContacts(uid);
            if (user != null) {
                userCache.put(uid, user);
                user = userCache.get(uid);
            }
            if (user != null) {
                userName = user.resolveName();
            }
        }
        return userName;
    }

    @Override
    public void setGroupName(int sid, String groupName) {
        groupNameCache.put(sid, groupName);
        ContactCache.notifyChanged(context, sid);
    }

    @Override
    public String getGroupName(int sid) {
        // Any null triggers a query, and loadGroupName caches only non-empty names, so a group
        // without a name is queried on every call.
        String groupName = groupNameCache.get(sid);
        if (groupName == null) {
            groupName = loadGroupName(sid);
        }
        return  groupName;
    }

    @Override
    public void setGroupUserRemark(int sid, int uid, String remark) {
        String queryKey = buildGroupUserKey(sid, uid);
        // As in setUserRemark, only a cached group-member entry is edited.
        GroupUserNameHolder groupUser = groupUserCache.get(queryKey);
        if (groupUser != null) {
            groupUser.remark = remark;
        }
        ThreadUtil.getWorkerHandler().post(new LazyAdapter(this, uid));
    }

    @Override
    public String getGroupUserName(int sid, int uid) {
        GroupUserNameHolder groupUser;
        String queryKey = buildGroupUserKey(sid, uid);

        // Four cases, depending on which entries are cached. If both are, the name resolves at
        // once. If only the user is, the group remark is read from the provider and not stored in
        // groupUserCache. If only the member is, the user is loaded from contacts and not stored
        // in userCache. If neither is, one provider query fills both caches, which are then read
        // back. Null is returned when a needed row is missing.
        UserNameHolder user = userCache.get(uid);
        groupUser = groupUserCache.get(queryKey);
        if (user != null) {
            if (groupUser != null) {
                return groupUser.resolveName(user);
            }

            groupUser = loadGroupUserRemark(sid, uid);
            if (groupUser != null) {
                return groupUser.resolveName(user);
            }
        } else {
            if (groupUser != null) {
                // User not in cache, load it from contacts.
                user = loadUserFromContacts(uid);
                if (user != null) {
                    return groupUser.resolveName(user);
                }
            } else {
                if (loadGroupUserFromProvider(sid, uid)) {
                    user = userCache.get(uid);
                    groupUser = groupUserCache.get(queryKey);
                    if (user != null && groupUser != null) {
                        return groupUser.resolveName(user);
                    }
                }
            }
        }
        return null;
    }

    /**
     * For example, sid 12 and uid 345 give "12#345"; the separator keeps sid 1, uid 23 ("1#23")
     * apart from sid 12, uid 3 ("12#3").
     */
    private static String buildGroupUserKey(int sid, int uid) {
        return sid + "#" + uid;
    }

    /**
     * Inner, not static, so resolveName can read the outer config and phoneNameCache.
     */
    class GroupUserNameHolder {
        public String remark;

        public String resolveName(UserNameHolder user) {
            // With no user, only the group remark is available, and it may be null.
            if (user == null)
                return remark;
            BaseLogger.verbose("NameCacheManagerImpl", "GroupUserNameHolder:[groupUserRemark=" + remark + ", " + user.toString() + "]");
            String resolvedName;
            // The order of preference is: the username when the uid is the configured self uid
            // (returned even if null), then the user's friend remark, the phone-book name for the
            // user's phone, this group remark, the username, and finally "". For example, a
            // non-self user with no remark and no phone-book entry, and a group remark of "Bob",
            // resolves to "Bob".
            if (config != null && user.uid == config.getUid()) {
                resolvedName = user.username;
            } else if (!TextUtils.isEmpty(user.remark)) {
                resolvedName = user.remark;
            } else {
                resolvedName = null;
                if (!TextUtils.isEmpty(user.phone)) {
                    resolvedName = phoneNameCache.get(user.phone);
                }
                if (TextUtils.isEmpty(resolvedName)) {
                    resolvedName = remark;
                }
                if (TextUtils.isEmpty(resolvedName)) {
                    if (!TextUtils.isEmpty(user.username)) {
                        resolvedName = user.username;
                    } else {
                        resolvedName = "";
                    }
                }
            }
            return resolvedName;
        }
    }

    /**
     * Cached per uid; its public fields are edited in place by the setters and by resolveName
     * itself.
     */
    class UserNameHolder {
        public String toString() {
            return "uid:" + uid + ", " +
                    "remark:" + remark + ", " +
                    "username:" + username + ", " +
                    "phone:" + phone;
        }
        public UserNameHolder(int uid) {
            this.uid = uid;
        }
        public final int uid;
        public String remark;
        public String username;
        public String phone;

        public String resolveName() {
            BaseLogger.verbose("NameCacheManagerImpl", "UserNameHolder:[" + toString() + "]");
            String resolvedName;
            // Same order as the group version but with no group remark: self username, remark,
            // phone-book name, username, then "".
            if (config != null && uid == config.getUid()) {
                resolvedName = username;
            } else if (!TextUtils.isEmpty(remark)) {
                resolvedName = remark;
            } else {
                resolvedName = null;
                if (!TextUtils.isEmpty(phone)) {
                    resolvedName = phoneNameCache.get(phone);
                    // Only a null lookup, meaning no entry rather than a cached "", reloads the
                    // contact row. Its fields are copied into this cached holder, phoneNameCache
                    // is refilled when the row has a contact name, and the lookup is repeated with
                    // the reloaded phone.
                    if (resolvedName == null) {
                        UserNameHolder holder = loadUserFromContacts(uid);
                        if (holder != null) {
                            remark = holder.remark;
                            username = holder.username;
                            phone = holder.phone;
                            resolvedName = phoneNameCache.get(phone);
                        }
                    }
                }
                // isEmpty rather than a null check, so a cached "" phone-book name falls through
                // to the username.
                if (TextUtils.isEmpty(resolvedName)) {
                    if (!TextUtils.isEmpty(username)) {
                        resolvedName = username;
                    } else {
                        resolvedName = "";
                    }
                }
            }
            return resolvedName;
        }
    }

    final void notifyListeners() {
        synchronized (listeners) {
            for (WeakReference<NameCacheListener> entry : listeners) {
                // Each live listener gets its own runnable on the main looper; cleared references
                // are skipped but stay in the list.
                final NameCacheListener listener = entry.get();
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNameCacheChanged();
                        }
                    });
                }
            }
        }
    }

    /** A user's names changed in this process: the listeners are told about the uid. */
    final void onUidChanged(int uid) {
        notifyUidsUpdated(new int[] { uid });
    }

    /** Another process changed a user: the cached entry is dropped and read again when asked. */
    final void reloadUser(int uid) {
        synchronized (userCache) {
            userCache.remove(uid);
        }
        notifyUidsUpdated(new int[] { uid });
    }

    /** Another process changed a group's name: the cached one is dropped. */
    final void reloadGroupName(int sid) {
        synchronized (groupNameCache) {
            groupNameCache.remove(sid);
        }
        notifyListeners();
    }

    /** Another process changed a user's remark. */
    final void applyRemark(int uid, String remark) {
        UserNameHolder user = userCache.get(uid);
        if (user != null) {
            user.remark = remark;
        }
        notifyUidsUpdated(new int[] { uid });
    }

    /** Phone-book names changed (phone to name). */
    final void putPhoneNames(String[] phones, String[] names) {
        // Pairs are read up to the shorter array's length; an empty phone or a null name is
        // skipped, while an empty name is stored.
        for (int i = 0; i < phones.length && i < names.length; i++) {
            if (!TextUtils.isEmpty(phones[i]) && names[i] != null) {
                phoneNameCache.put(phones[i], names[i]);
            }
        }
        // One notification covers the whole batch.
        notifyListeners();
    }

    /**
     * The same array instance is handed to every listener.
     */
    private void notifyUidsUpdated(final int[] uids) {
        synchronized (listeners) {
            for (WeakReference<NameCacheListener> entry : listeners) {
                final NameCacheListener listener = entry.get();
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUidsChanged(uids);
                        }
                    });
                }
            }
        }
    }

    private void scheduleUidRefresh(int uid) {
        synchronized (pendingUids) {
            // The set drops duplicate uids, and each call restarts the 2000 ms timer, so the flush
            // runs 2 s after the last request in a burst.
            pendingUids.add(uid);
            ThreadUtil.getDelayedHandler().removeCallbacks(flushUidsTask);
            ThreadUtil.getDelayedHandler().postDelayed(flushUidsTask, 2000);
        }
    }

    private Runnable flushUidsTask = new Runnable() {
        @Override
        public void run() {
            int[] uids = null;
            // The set is copied and cleared under its lock, and listeners and the worker are
            // reached outside it; uids added in the meantime wait for the next flush.
            synchronized (pendingUids) {
                uids = new int[pendingUids.size()];
                int idx = 0;
                for (int uid : pendingUids) {
                    uids[idx++] = uid;
                }
                pendingUids.clear();
            }
            if (uids != null && uids.length > 0) {
                notifyUidsUpdated(uids);
                ThreadUtil.getWorkerHandler().post(new UidRefreshTask(uids));
            }
        }
    };

    class UidRefreshTask implements Runnable {
        int[] uids;
        public UidRefreshTask(int[] uids) {
            this.uids = uids;
        }
        @Override
        public void run() {
            // Each uid gets its own ContactCache.refreshContact call on the worker thread; nothing
            // happens once release has cleared context.
            if (context != null && uids != null && uids.length > 0) {
                for (int uid : uids) {
                    ContactCache.refreshContact(context, uid);
                }
            }
        }
    }

    private NameCacheReceiver cacheReceiver = new NameCacheReceiver();

    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            // Drop the caches so they are filled again from the database.
            clearCaches();
        }
    };

    private class NameRefreshTask implements Runnable {
        String phone;
        public NameRefreshTask(String phone) {
            this.phone = phone;
        }
        @Override
        public void run() {
            if (context != null) {
                int uid = ContactInfoUtils.getUidByPhone(context, phone);
                // A uid of 0 means no contact has this phone, so no refresh is requested.
                if (uid != 0) {
                    ContactCache.refreshContact(context, uid);
                }
            }
        }
    }

    /**
     * Lets the notify methods reach listeners on the main thread, whichever thread they are called
     * from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a fresh holder from the contact row without putting it in userCache; callers decide
     * whether to cache it. When no row exists, the uid is queued through scheduleUidRefresh and
     * null is returned.
     */
    private UserNameHolder loadUserFromContacts(int uid) {
        UserNameHolder user = null;
        if (context != null) {
            ContactInfoStruct contact = ContactInfoUtils.contactInfoByUid(context, uid);
            if (contact != null) {
                user = new UserNameHolder(contact.uid);
                user.remark = contact.remark;
                user.username = contact.name;
                user.phone = contact.phone;
                // The phone-book name is cached only when both phone and name are non-empty.
                if (!TextUtils.isEmpty(user.phone) && !TextUtils.isEmpty(contact.contactName)) {
                    phoneNameCache.put(user.phone, contact.contactName);
                }
            } else {
                scheduleUidRefresh(uid);
            }
        }
        return user;
    }

    /**
     * Reads only the first matching row's remark; the holder is returned but not cached.
     */
    private GroupUserNameHolder loadGroupUserRemark(int sid, int uid) {
        GroupUserNameHolder groupUser = null;
        if (context != null) {
            Cursor c = context.getContentResolver().query(GroupProvider.GROUP_USER_URI,
                    new String[]{"remark"},
                    "uid = ? AND groupid = ? ",
                    new String[]{String.valueOf(uid), String.valueOf(sid)}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    groupUser = new GroupUserNameHolder();
                    groupUser.remark = c.getString(0);
                }
                c.close();
            }
        }
        return groupUser;
    }

    private boolean loadGroupUserFromProvider(int sid, int uid) {
        // True only when the row has a non-empty value in column 20, and then both caches are
        // filled. The group-member entry is cached whenever a row exists; when the flag is false,
        // the uid is queued for refresh instead.
        boolean success = false;
        if (context != null) {
            // The single-member query binds sid and uid itself. The column indexes below (3, 9, 10,
            // 11, 17, 20) follow its row layout.
            Cursor cursor = context.getContentResolver().query(GroupProvider.GROUP_USER_SINGLE_URI,
                    null, null,
                    new String[] { String.valueOf(sid), String.valueOf(uid)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String queryKey = buildGroupUserKey(sid, uid);
                    GroupUserNameHolder groupUser = new GroupUserNameHolder();
                    groupUser.remark = cursor.getString(3);
                    groupUserCache.put(queryKey, groupUser);

                    String nickname = cursor.getString(20);
                    success = !TextUtils.isEmpty(nickname);
                    if (success) {
                        UserNameHolder user = new UserNameHolder(uid);
                        user.username = cursor.getString(9);
                        user.remark = cursor.getString(10);
                        user.phone = cursor.getString(17);

                        String contactName = cursor.getString(11);
                        if (!TextUtils.isEmpty(user.phone)) {
                            // A null contact name is stored as "", so UserNameHolder.resolveName
                            // finds an entry, skips its contact reload and falls back to the
                            // username.
                            if (contactName == null) {
                                contactName = "";
                            }
                            phoneNameCache.put(user.phone, contactName);
                        }
                        userCache.put(uid, user);
                    } else {
                        scheduleUidRefresh(uid);
                    }
                }
                cursor.close();
            }
        }
        return success;
    }

    private String loadGroupName(int sid) {
        if (context != null) {
            Cursor c = context.getContentResolver().query(GroupProvider.CONTENT_URI,
                    new String[] {"sid", "default_display_name", "name" },
                    "sid = ? ",
                    new String[]{String.valueOf(sid)}, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    String default_display_name = c.getString(1);
                    String group_name = c.getString(2);
                    // The default display name wins over name; when both are empty nothing is
                    // cached, and the read below returns null.
                    if (!TextUtils.isEmpty(default_display_name)) {
                        groupNameCache.put(sid, default_display_name);
                    } else if (!TextUtils.isEmpty(group_name)) {
                        groupNameCache.put(sid, group_name);
                    }
                }
                c.close();
            }
            return groupNameCache.get(sid);
        }
        return null;
    }
}
