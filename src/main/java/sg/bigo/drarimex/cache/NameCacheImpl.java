/*
 * Serves display names for users, group members and groups from four in-memory caches, loading
 * misses from the contacts helper and the group content provider and refilling the caches as it
 * goes. One shared instance is used; init stores the context, and every loader returns null while
 * context is null, so lookups before init or after release only see what is already cached.
 * Setters update cached entries and post change tasks to the other-thread handler, while
 * scheduleRefresh posts a refresh task to the DB handler. Listener callbacks are posted to a
 * main-looper handler, and uids that cannot be found are batched for a delayed flush on the
 * request handler.
 */
package sg.bigo.drarimex.cache;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.UserInfoManager;
import sg.bigo.drarimex.sdk.util.LruCache;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class NameCacheImpl implements NameCache {

    /**
     * Holds the singleton; the JVM initializes this nested class only on the first getInstance
     * call, and class initialization runs once, so the instance is created lazily without extra
     * locking.
     */
    private static class InstanceHolder {
        private static NameCache instance = new NameCacheImpl();
    }

    /**
     * Together with loading, makes scheduleRefresh do nothing while either flag is set; clearCache
     * resets this one to false.
     */
    AtomicBoolean reloading = new AtomicBoolean(false);
    AtomicBoolean loading = new AtomicBoolean(false);
    private Runnable refreshTask;
    private List<WeakReference<CacheListener>> listeners = new ArrayList<WeakReference<CacheListener>>();//注册侦听列表
    /**
     * Uids waiting for the delayed flush task; being a set, a uid queued several times before the
     * flush appears once. It is guarded by its own lock in queueUidRefresh.
     */
    Set<Integer> pendingUids = new HashSet<Integer>();
    private Runnable uidFlushTask;
    /**
     * Bound to the main looper in the constructor, so every listener callback posted through it
     * runs on the main thread.
     */
    private Handler handler;
    // 缓存
    LruCache<Integer, UserNameHolder> userCache = new LruCache<Integer, UserNameHolder>(200);  // 用户名字信息
    /**
     * Maps a phone string to the contact name for it; clearCache leaves this cache untouched, and
     * an empty string may be stored here as a found but blank name.
     */
    LruCache<String, String> phoneNameCache = new LruCache<String, String>(200);   // 手机名字
    /**
     * Keys are built by genGroupUserKey, so there is one entry per group and uid pair.
     */
    LruCache<String, GroupUserNameHolder> groupCache = new LruCache<String, GroupUserNameHolder>(500);  // 群里用户名字信息
    LruCache<Integer, String> displayNameCache = new LruCache<Integer, String>(100);  // 群显示名字

    Context context;
    UserInfoManager module;
    private AppConfig config;

    // 监听
    private NameCacheReceiver receiver = new NameCacheReceiver();

    /**
     * Both tasks are created once and reused for every post, which lets removeCallbacks find and
     * cancel a pending copy before it is posted again.
     */
    private NameCacheImpl() {
        refreshTask = new CacheLoadTask(this);
        uidFlushTask = new PendingIdsFlushTask(this);
        handler = new Handler(Looper.getMainLooper());
    }

    public static NameCache getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context, UserInfoManager module, AppConfig config) {
        // Only the first call with a non-null context takes effect; later calls are ignored until
        // release sets context back to null. A null context leaves module and config unset.
        if (this.context == null && context != null) {
            this.context = context;
            this.context.registerReceiver(receiver, new IntentFilter("sg.bigo.xhalo.weihui.cache.NameCacheManagerImpl.BROADCAST"));
            this.module = module;
            this.config = config;

            scheduleRefresh();
        }
    }

    @Override
    public void release() {
        // Unregisters only when init had registered the receiver, since unregistering an unknown
        // receiver throws. Module and config keep their values after release.
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }

        // Clears each weak reference before emptying the list, under the same lock the notify
        // methods hold while iterating.
        synchronized (listeners) {
            if (listeners != null) {
                for (WeakReference<CacheListener> r : listeners) {
                    r.clear();
                }
                listeners.clear();
            }
        }

        clearCache();
    }


    /**
     * 安排刷新缓存信息
     */
    @Override
    public void scheduleRefresh() {
        // Removing the pending task before re-posting means a burst of calls yields one run, 500
        // ms after the last call; for example calls at 0 ms and 300 ms run the task once, at about
        // 800 ms. Nothing is posted while loading or reloading is set.
        if (!loading.get() && !reloading.get()) {
            ThreadHandlers.getDbHandler().removeCallbacks(refreshTask);
            ThreadHandlers.getDbHandler().postDelayed(refreshTask, 500L);
        }
    }


    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        // Each cache is locked on itself while it is cleared; the phone name cache is not cleared.
        synchronized (userCache) {
            userCache.clear();
        }
        synchronized (displayNameCache) {
            displayNameCache.clear();
        }
        synchronized (groupCache) {
            groupCache.clear();
        }
        reloading.set(false);
    }


    /**
     * 设置用户名
     *
     * @param uid
     * @param username
     */
    @Override
    public void setUserName(int uid, String username) {
        // Only an already cached entry is updated; an uncached uid gets no new entry, but the
        // change task is posted either way.
        UserNameHolder holder = userCache.get(uid);
        if (holder != null) {
            holder.username = username;
        }

        ThreadHandlers.getOtherHandler().post(new UserNameChangedTask(this, uid));
    }


    /**
     * 设置用户备注
     *
     * @param uid
     * @param remark 备注
     */
    @Override
    public void setUserRemark(int uid, String remark) {
        // As in setUserName, only an existing entry changes, and the remark task is posted even
        // for an uncached uid.
        UserNameHolder holder = userCache.get(uid);
        if (holder != null) {
            holder.remark = remark;
        }

        ThreadHandlers.getOtherHandler().post(new RemarkChangedTask(this, uid));
    }


    /**
     * 设置电话号名称关系
     *
     * @param phone
     * @param phoneName
     */
    @Override
    public void setPhoneName(String phone, String phoneName) {
        // Stores the pair only when both strings are non-empty; the lookup task below is posted
        // even when nothing was stored.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneName)) {
            phoneNameCache.put(phone, phoneName);
        }
        ThreadHandlers.getOtherHandler().post(new PhoneRemoveTask(phone));
    }


    /**
     * 设置用户信息
     *
     * @param uid
     * @param phone
     * @param remark
     * @param username
     */
    @Override
    public void setUserInfo(int uid, String phone, String remark, String username) {
        // Unlike setUserName, creates the entry when missing and then overwrites all three fields,
        // so passing null clears a field.
        UserNameHolder holder = userCache.get(uid);
        if (holder == null) {
            holder = new UserNameHolder(uid);
            userCache.put(uid, holder);
        }
        holder.phone = phone;
        holder.remark = remark;
        holder.username = username;

        ThreadHandlers.getOtherHandler().post(new UserInfoChangedTask(this, uid));
    }


    /**
     * 获取uid用户的名字
     * 优先显示备注，备注不存在则显示手机号绑定的名字，还是无法获取则显示用户名
     */
    @Override
    public String getUserName(int uid) {
        String name = null;
        // On a miss the user is loaded and cached before resolving. The result is null when no
        // contact is found or before init; otherwise resolveName decides, and for the configured
        // own uid it returns the username alone.
        UserNameHolder holder = userCache.get(uid);
        if (holder == null) {
            holder = loadUser(uid);
            if (holder != null) {
                userCache.put(uid, holder);
                holder = userCache.get(uid);
            }
        }

        if (holder != null) {
            name = holder.resolveName();
        }

        return name;
    }

    /**
     * 设置群显示名称
     *
     * @param groupId
     * @param displayName
     */
    @Override
    public void setDisplayName(int groupId, String displayName) {
        displayNameCache.put(groupId, displayName);
        NameBroadcaster.notifyGroupNameChange(context, groupId);
    }

    /**
     * 获取组名
     */
    @Override
    public String getDisplayName(int groupId) {
        // A cached null counts as a miss, so such a group is queried again on every call.
        String name = displayNameCache.get(groupId);
        if (name == null) {
            name = loadDisplayName(groupId);
        }
        return name;
    }


    /**
     * 设置群用户备注
     *
     * @param groupId
     * @param uid
     * @param remark
     */
    @Override
    public void setGroupUserRemark(int groupId, int uid, String remark) {
        String fullId = genGroupUserKey(groupId, uid);
        // Only a cached group entry is updated; the posted task carries the uid but not the group
        // id.
        GroupUserNameHolder holder = groupCache.get(fullId);
        if (holder != null) {
            holder.remark = remark;
        }
        ThreadHandlers.getOtherHandler().post(new GroupRemarkChangedTask(this, uid));
    }


    /**
     * 获取uid在群gid中的名字
     * 优先用户备注，然后手机名，群备注，用户名
     */
    @Override
    public String getGroupUserName(int groupId, int uid) {
        String name = null;

        String fullId = genGroupUserKey(groupId, uid);

        // Four cases follow, chosen by which caches hold an entry. Both cached resolves at once;
        // user only loads the group remark from the provider; group only reloads the user; neither
        // runs fetchGroupUser, which fills both caches from one row. The holders loaded in the two
        // middle cases serve this call only and are not put into userCache or groupCache, though
        // loadUser still caches the phone name.
        UserNameHolder holder = userCache.get(uid);
        GroupUserNameHolder groupHolder = groupCache.get(fullId);

        if (holder != null) {
            if (groupHolder != null) {
                name = groupHolder.resolveName(holder);
            } else {
                groupHolder = loadGroupUser(groupId, uid);
                if (groupHolder != null) {
                    name = groupHolder.resolveName(holder);
                }
            }

        } else {
            if (groupHolder != null) {
                holder = loadUser(uid);
                if (holder != null) {
                    name = groupHolder.resolveName(holder);
                }
            } else {
                // fetchGroupUser returns false when no row exists, context is null or the row's
                // user part is empty. In the last case the group entry is still cached, so the
                // next call takes the group-only branch and returns null if loadUser finds
                // nothing.
                if (fetchGroupUser(groupId, uid)) {
                    holder = userCache.get(uid);
                    groupHolder = groupCache.get(fullId);
                    if (holder != null && groupHolder != null) {
                        name = groupHolder.resolveName(holder);
                    }
                }
            }
        }

        return name;
    }

    /**
     * Joins the ids with '#', so group 12 and uid 345 give "12#345"; the separator keeps pairs
     * such as (1, 23) and (12, 3) from sharing a key.
     */
    static String genGroupUserKey(int groupId, int uid) {
        return groupId + "#" + uid;
    }

    // 用户信息，不缓存头像
    class UserNameHolder {
        /**
         * Fixed at creation and compared with config.getUid() to detect the user's own entry.
         */
        public final int uid;
        public String phone;
        public String remark;
        public String username;

        public UserNameHolder(int uid) {
            this.uid = uid;
        }

        /**
         * Besides returning a name, may replace this holder's three fields with freshly loaded
         * values when the phone has no cached name, so one call can change what later calls see.
         * The result is never null except when the own-uid branch returns a null username.
         */
        public String resolveName() {

            LevelLogUtil.verbose("NameCacheManagerImpl", "UserNameHolder:[" + toString() + "]");

            // 自己修改自己的资料，不显示备注和手机名
            if (config != null && uid == config.getUid()) {
                return username;
            }

            // 首选备注
            if (!TextUtils.isEmpty(remark)) {
                return remark;
            }
            // 其次手机名
            String name = null;
            // 手机名
            if (!TextUtils.isEmpty(phone)) {
                name = phoneNameCache.get(phone);
                // Null means the phone was never cached. loadUser puts the contact name for the
                // phone into phoneNameCache when both are non-empty, so the second lookup can
                // succeed. An empty string stored by fetchGroupUser is not null, so it skips this
                // reload and falls through to the username.
                if (name == null) {
                    // 重新拉取数据查找手机名
                    UserNameHolder holder = loadUser(uid);
                    if (holder != null) {
                        remark = holder.remark;
                        username = holder.username;
                        phone = holder.phone;
                        name = phoneNameCache.get(phone);
                    }
                }
            }

            // Worked case: remark empty, phone cached with "" and username "x" give "x"; with
            // username also empty the result is "".
            if (TextUtils.isEmpty(name)) {
                // 用户名
                if (!TextUtils.isEmpty(username)) {
                    name = username;
                } else {
                    name = "";
                }
            }
            return name;
        }

        public String toString() {
            return "uid:" + uid + ", remark:" + remark + ", username:" + username + ", phone:" + phone;
        }
    }

    class GroupUserNameHolder {
        public String remark;

        /**
         * Follows the same steps as UserNameHolder.resolveName but puts this group remark between
         * the phone name and the username. It may overwrite the given holder's fields with
         * reloaded values.
         */
        public String resolveName(UserNameHolder holder) {

            LevelLogUtil.verbose("NameCacheManagerImpl", "GroupUserNameHolder:[groupUserRemark=" + remark + ", " + holder.toString() + "]");

            String name = null;

            if (holder == null) {
                name = remark;
            } else {

                // 自己修改自己的资料，不显示备注和手机名
                if (config != null && (holder.uid == config.getUid())) {
                    name = holder.username;
                } else {
                    // 优先级: 备注 > 手机名 > 群备注 > 用户名
                    if (!TextUtils.isEmpty(holder.remark)) {
                        name = holder.remark;
                    } else {
                        // 手机名
                        if (!TextUtils.isEmpty(holder.phone)) {
                            name = phoneNameCache.get(holder.phone);
                            // Only a missing entry triggers the reload; the refreshed fields are
                            // written into the caller's holder, which may be the very object held
                            // in userCache.
                            if (name == null) {
                                // 重新拉取数据查找手机名
                                UserNameHolder newHolder = loadUser(holder.uid);
                                if (newHolder != null) {
                                    holder.remark = newHolder.remark;
                                    holder.username = newHolder.username;
                                    holder.phone = newHolder.phone;
                                    name = phoneNameCache.get(holder.phone);
                                }
                            }
                        }

                        if (TextUtils.isEmpty(name)) {
                            // 群备注
                            if (!TextUtils.isEmpty(remark)) {
                                name = remark;
                            } else {
                                if (!TextUtils.isEmpty(holder.username)) {
                                    name = holder.username;
                                } else {
                                    name = "";
                                }
                            }
                        }
                    }
                }

            }
            return name;
        }
    }

    /**
     * Posts one callback task per listener still alive; cleared references are skipped but stay in
     * the list. The posting happens on the caller's thread under the listeners lock, while the
     * callbacks run later on the main thread.
     */
    final void notifyListenersChanged() {
        synchronized (listeners) {
            for (WeakReference<CacheListener> weakRef : listeners) {
                CacheListener listener = weakRef.get();
                if (listener != null) {
                    handler.post(new CallbackRunTask(this, listener));
                }
            }
        }
    }

    /**
     * Same as notifyListenersChanged, except that each posted task also carries the uids array.
     */
    final void notifyListenersUsersChanged(int[] uids) {
        synchronized (listeners) {
            for (WeakReference<CacheListener> weakRef : listeners) {
                CacheListener listener = weakRef.get();
                if (listener != null) {
                    handler.post(new IdsCallbackTask(this, listener, uids));
                }
            }
        }
    }

    // 修复uid的name
    private void queueUidRefresh(int uid) {
        // Each call restarts the 2000 ms timer, so uids queued in a burst flush together: uid 5 at
        // 0 ms and uid 7 at 1500 ms are both pending when the flush task runs at about 3500 ms.
        // The lock keeps the add and the re-post together against other callers.
        synchronized (pendingUids) {
            pendingUids.add(uid);
            ThreadHandlers.getReqHandler().removeCallbacks(uidFlushTask);
            ThreadHandlers.getReqHandler().postDelayed(uidFlushTask, 2000L);
        }
    }

    class UidRemoveTask implements Runnable {
        int[] uids;

        public UidRemoveTask(int[] uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            // Sends one name-change broadcast per uid; does nothing before init, after release, or
            // for a null or empty array.
            if (context != null && uids != null && uids.length > 0) {
                for (int uid : uids) {
                    NameBroadcaster.notifyUserNameChange(context, uid);
                }
            }
        }

    }

    /**
     * After a batch of names came from the server (and was stored), re-reads those users into the
     * cache and tells the receivers whose names changed.
     */
    class UserNamesUpdateTask implements Runnable {
        final int[] uids;

        UserNamesUpdateTask(int[] uids) {
            this.uids = uids;
        }

        @Override
        public void run() {
            // Uids with no contact keep whatever entry the cache already had, yet the broadcast
            // below still covers every uid in the array.
            if (context == null || uids == null) {
                return;
            }
            for (int uid : uids) {
                ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(context, uid);
                if (contact != null) {
                    UserNameHolder holder = new UserNameHolder(uid);
                    holder.remark = contact.remark;
                    holder.username = contact.name;
                    holder.phone = contact.phone;
                    userCache.put(uid, holder);
                }
            }
            // Runs the broadcast inline on this thread instead of posting it, so it happens only
            // after all entries above are stored.
            new UidRemoveTask(uids).run();
        }
    }

    private class PhoneRemoveTask implements Runnable {
        String phone;

        public PhoneRemoveTask(String phone) {
            this.phone = phone;
        }

        @Override
        public void run() {
            if (context != null) {
                // Maps the phone back to a uid; 0 is treated as no user and sends nothing.
                int uid = ContactInfoUtils.getUidByPhone(context, phone);
                if (uid != 0) {
                    NameBroadcaster.notifyUserNameChange(context, uid);
                }
            }
        }
    }

    /**
     * Returns null before init or when no contact exists, and only the latter queues the uid for
     * the delayed flush. As a side effect it caches the contact name for the phone when both are
     * non-empty; the caller decides whether to cache the returned holder.
     */
    private UserNameHolder loadUser(int uid) {
        UserNameHolder holder = null;
        if (context != null) {
            ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(context, uid);
            if (contact != null) {
                holder = new UserNameHolder(contact.uid);
                holder.remark = contact.remark;
                holder.username = contact.name;
                holder.phone = contact.phone;
                if (!TextUtils.isEmpty(holder.phone) && !TextUtils.isEmpty(contact.contactName)) {
                    phoneNameCache.put(holder.phone, contact.contactName);
                }
            } else {
                queueUidRefresh(uid);
            }
        }
        return holder;
    }

    private GroupUserNameHolder loadGroupUser(int groupId, int uid) {
        GroupUserNameHolder holder = null;
        if (context != null) {
            // Reads only the remark column of the first row matching uid and group id; no row
            // leaves the result null. A non-null cursor is closed whether or not a row matched.
            Cursor c = context.getContentResolver().query(
                    GroupProvider.GROUP_USER_URI,
                    new String[]{
                            "remark"
                    },
                    "uid = ? AND groupid = ? ",
                    new String[]{
                            String.valueOf(uid),
                            String.valueOf(groupId)
                    },
                    null);

            if (c != null) {
                if (c.moveToFirst()) {
                    holder = new GroupUserNameHolder();
                    holder.remark = c.getString(0);
                }
                c.close();
            }
        }
        return holder;
    }

    /**
     * 从群表中获取该用户
     * usergroupcache:数据已找；userCache：查找成功
     * */
    private boolean fetchGroupUser(int groupId, int uid) {
        // Starts true and is set to false on each failure path: no context, a null cursor, no row,
        // or an empty user part.
        boolean result = true;

        if (context != null) {
            Cursor c = context.getContentResolver().query(
                    GroupProvider.GROUP_USER_SINGLE_URI,
                    null,
                    null,
                    new String[]{
                            String.valueOf(groupId),
                            String.valueOf(uid)
                    },
                    null);

            if (c != null) {
                if (c.moveToFirst()) {
                    String fullId = genGroupUserKey(groupId, uid);
                    GroupUserNameHolder holder = new GroupUserNameHolder();
                    // Reads fixed column indexes from the provider's default projection, since
                    // none is passed, so a change in that provider's column order changes what is
                    // read here. The group remark is cached even when the user part below is
                    // missing.
                    holder.remark = c.getString(3);     // 设置userGroupCache
                    groupCache.put(fullId, holder);

                    // Whether column 20 is non-empty decides if the row's user fields are used;
                    // when it is empty the uid is queued for the flush and false is returned.
                    result = !TextUtils.isEmpty(c.getString(20));

                    if (result) {
                        UserNameHolder holderUser = new UserNameHolder(uid);  // 设置userCache
                        holderUser.username = c.getString(9);
                        holderUser.remark = c.getString(10);
                        holderUser.phone = c.getString(17);

                        String phoneName = c.getString(11);
                        if (!TextUtils.isEmpty(holderUser.phone)) {
                            // A null contact name is stored as "", which later resolveName calls
                            // treat as found, so they fall back to other names without reloading.
                            phoneNameCache.put(holderUser.phone, phoneName == null ? "" : phoneName);
                        }
                        userCache.put(uid, holderUser);
                    } else {
                        queueUidRefresh(uid);
                    }
                } else {
                    result = false;
                }
                c.close();
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Prefers the default display name, uses the group name otherwise, caches the choice and then
     * returns the value read back from the cache, which is null when no row matched and nothing
     * was cached.
     */
    private String loadDisplayName(int groupId) {
        String displayName = null;
        if (context != null) {
            Cursor c = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[]{
                            "sid",
                            "default_display_name",
                            "name"
                    },
                    "sid = ? ",
                    new String[]{
                            String.valueOf(groupId)
                    },
                    null);

            if (c != null) {
                if (c.moveToFirst()) {
                    String defaultDisplayName = c.getString(1);
                    String groupName = c.getString(2);
                    if (!TextUtils.isEmpty(defaultDisplayName)) {
                        displayNameCache.put(groupId, defaultDisplayName);
                    } else {
                        displayNameCache.put(groupId, groupName);
                    }
                }
                c.close();
            }
            displayName = displayNameCache.get(groupId);
        }
        return displayName;
    }

}
