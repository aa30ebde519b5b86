/*
 * Keeps contact and group data for display in a shared in-memory cache and refreshes it from the
 * local database off the caller's thread. Each async getter returns whatever the cache holds right
 * away and posts a query task to the DB handler thread. That task writes any row it finds back
 * into the cache, then posts a follow-up task to the main thread that carries the task's result,
 * callback and tag. Contacts missing from the database are gathered in retryUids, and retryUids
 * runs after a 500 ms debounce on the work handler; notifyBatchResult moves batch results onto the
 * main thread. Every query is built with the context field as it stands when posted, so setContext
 * is expected to be called first.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactCache;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/*
 * 本类提供了单例ContactInfoHelper, 先内存获取, 再异步查询数据库
 * 支持获得联系人信息
 * 支持获得好友备注
 * 支持获得群信息
 */
public class ContactInfoHelper {

    /* 提供给批量请求的接口 */
    public interface BatchContactListener {
        void onBatchResult(HashMap<Integer, ContactInfoStruct> resultMap);
    }
    /* 带tag的异步返回 */
    public interface ResultCallback<T> {
        /**
         * tag is the string passed to the async call, or "" for the overloads that take none.
         */
        void onResult(T result, String tag);
    }
    /* 一个静态锁 */
    static byte[] LOCK = new byte[0];
    /* 单例 */
    private static ContactInfoHelper instance;

    /* 用于查询数据库的Context */
    Context context;
    /* 多个监听者 */
    HashSet<BatchContactListener> listeners = new HashSet<BatchContactListener>();
    /* 要进行批量请求的集合 */
    Set<Integer> retryUids = Collections.synchronizedSet(new HashSet<Integer>());
    /* 已经进行批量请求的集合 */
    Set<Integer> requestingUids = Collections.synchronizedSet(new HashSet<Integer>());
    /* 为了在线程中通知Listener的主线程Handler */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so QueryContactTask can cancel a pending run with removeCallbacks
     * before posting it again; a new object each time would never match the pending one.
     */
    private Runnable retryRunnable = new BatchRequestTask(this);

    /**
     * Creates the single instance lazily; the null check is repeated inside the LOCK block so that
     * two threads which both saw null create it only once.
     */
    public static ContactInfoHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ContactInfoHelper();
                }
            }
        }
        return instance;
    }

    private ContactInfoHelper() {
    }

    public void setContext(Context context) {
        // The stored context is handed to every DB query task and to loadContact.
        this.context = context;
    }

    public void addListener(BatchContactListener listener) {
        // listeners is a set, so adding a listener that is already registered changes nothing.
        listeners.add(listener);
    }

    public boolean removeListener(BatchContactListener listener) {
        // Returns true only if the listener was registered.
        return listeners.remove(listener);
    }

    void notifyBatchResult(HashMap<Integer, ContactInfoStruct> resultMap) {
        // Callable from any thread; the map is wrapped in a NotifyListenersTask and posted to the
        // main looper.
        mainHandler.post(new NotifyListenersTask(this, resultMap));
    }

    /* GroupInfo get/set methods start */
    /*
     * 从缓存中移除并返回群信息
     */
    public GroupInfo getGroupInfo(int groupId) {
        return ContactCache.getInstance().removeGroup(groupId);
    }

    /*
     *  缓存群信息
     */
    public void saveGroupInfo(GroupInfo group) {
        ContactCache.getInstance().putGroup(group);
    }

    /*
     * 获取群信息,只是从内存取
     */
    public GroupInfo fetchGroupInfo(int groupId) {
        return ContactCache.getInstance().getGroup(groupId);
    }

    /*
     * 返回内存中的值(可能是旧值), 同时异步查询数据库
     */
    public GroupInfo getGroupInfoAsync(int groupId, ResultCallback<GroupInfo> callback) {
        // Same as the tagged overload with an empty tag.
        return getGroupInfoAsync(groupId, callback, "");
    }

    /*
     * 返回内存中的值(可能是旧值), 同时异步查询数据库
     */
    public GroupInfo getGroupInfoAsync(int groupId, ResultCallback<GroupInfo> callback, String tag) {
        // The cache is read before the DB task is posted, so the return value may be stale or
        // null; a fresher value arrives only through the callback.
        GroupInfo group = fetchGroupInfo(groupId);
        // 异步IO查找数据库.
        ThreadHandlers.getDbHandler().post(new QueryGroupTask(context, groupId, callback, tag));
        return group;
    }

    /* GroupInfo get/set methods end */

    // ----------------获得显示的名字----------------

    /**
     * ********************************************************************************
     * 获得显示的名字
     * 要点
     * 1. 只从内存cache获取值
     * 2. 该内存cache由子线程异步保存
     * ********************************************************************************
     */
    public String getDisplayName(int cg, int uid, int myUid) {
        // Nothing is loaded here. Whenever a needed cache entry is missing, the result stays the
        // empty string.
        String displayName = "";
        // Own uid is checked before cg, so for yourself only the plain name is shown, with no
        // remark or contact name.
        if (uid == myUid) { // 自己
            ContactInfoStruct contactInfo = getCachedContact(uid);
            if (contactInfo != null) {
                displayName = contactInfo.name;
            }
        } else if (cg == 0 || cg == -1) { // 单聊
            ContactInfoStruct contactInfo = getCachedContact(uid);
            if (contactInfo != null) {
                displayName = NameAndAvatarUtils.buildName(context, contactInfo.remark, contactInfo.name,
                        contactInfo.contactName);
            }
        } else { // 群聊
            ContactInfoStruct contactInfo = getCachedContact(uid);
            if (contactInfo != null) {
                // In a group, the contact and the group must both be cached. Example: cg=5, uid=7,
                // myUid=3, contact 7 cached, group 5 cached: if its map has no entry for 7,
                // buildName is used; with an entry, buildFullName also gets that member's group
                // remark; if group 5 or its map is missing, "" is returned.
                GroupInfo groupInfo = fetchGroupInfo(cg);
                if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null) {
                    GroupUserRemark remark = groupInfo.uidGroupUserInfoMap.get(uid);
                    if (remark != null) {
                        displayName = NameAndAvatarUtils.buildFullName(context, contactInfo.remark,
                                contactInfo.name, contactInfo.contactName, remark.remark);
                    } else {
                        displayName = NameAndAvatarUtils.buildName(context, contactInfo.remark, contactInfo.name,
                                contactInfo.contactName);
                    }
                }
            }
        }
        return displayName;
    }

    /**
     * ********************************************************************************
     * 获得显示的名字
     * 要点
     * 1. 先从内存cache获取旧值
     * 2. 子线程读取数据库, 值较新, 但可能是空
     * 3. 拿到新值后, 回调刷新
     * 4. 该内存cache由子线程异步保存
     * ********************************************************************************
     */

    public String getDisplayNameAsync(int cg, int uid, int myUid, ResultCallback<String> callback) {
        // Same as the tagged overload with an empty tag.
        return getDisplayNameAsync(cg, uid, myUid, callback, "");
    }

    public String getDisplayNameAsync(int cg, int uid, int myUid, ResultCallback<String> callback, String tag) {
        // The synchronous result is computed first and returned unchanged. The branches below only
        // arrange a later callback, and they follow the same three cases as getDisplayName.
        String displayName = getDisplayName(cg, uid, myUid);
        // 自己
        if (uid == myUid) {
            getContactAsync(uid, new NameOnlyCallback(this, callback), tag);
        } else if (cg == 0 || cg == -1) { // 单聊
            getContactAsync(uid, new DisplayNameCallback(this, callback), tag);
        } else { // 群聊
            // If the contact is already cached, only the group is refreshed, with the contact
            // captured in the callback. Otherwise the contact is queried first, and
            // GroupNameResolver receives it along with cg.
            ContactInfoStruct contact = getCachedContact(uid);
            if (contact != null) {
                GroupContactNameCallback groupCallback = new GroupContactNameCallback(this, uid, contact, callback);
                getGroupInfoAsync(cg, groupCallback, tag);
            } else {
                GroupNameResolver groupNameResolver = new GroupNameResolver(this, cg, uid, callback);
                getContactAsync(uid, groupNameResolver, tag);
            }
        }
        return displayName;
    }

    /* ContactInfoStruct get/set methods start */
    /**
     * ********************************************************************************
     * 从缓存中移除并返回联系人信息
     * <p>
     * ********************************************************************************
     */

    public ContactInfoStruct getContact(int uid) {
        return ContactCache.getInstance().removeContact(uid);
    }

    /**
     * ********************************************************************************
     * 缓存联系人信息
     * <p>
     * ********************************************************************************
     */
    public void saveContact(ContactInfoStruct contact) {
        ContactCache.getInstance().cacheContact(contact);
    }

    public void saveContact(int uid, ContactInfoStruct contact) {
        // Unlike the overload above, the caller supplies the uid key to store under.
        ContactCache.getInstance().putContact(uid, contact);
    }

    public void saveContacts(Map<Integer, ContactInfoStruct> contactMap){
        ContactCache.getInstance().putContacts(contactMap);
    }

    /**
     * ********************************************************************************
     * 从内存cache获得联系人信息
     * <p>
     * ********************************************************************************
     */
    public ContactInfoStruct getCachedContact(int uid) {
        return ContactCache.getInstance().getContact(uid);
    }

    public ContactInfoStruct loadContact(int uid) {
        // Reads the database on the calling thread, unlike the Async methods. Only a non-null row
        // is cached, and null is returned as is.
        ContactInfoStruct contact = ContactInfoUtils.getContactInfoByUid(context, uid);
        if (contact != null) {
            saveContact(contact);
        }
        return contact;
    }

    public ContactInfoStruct getContactAsync(int uid, ResultCallback<ContactInfoStruct> callback) {
        // Same as the tagged overload with an empty tag.
        return getContactAsync(uid, callback, "");
    }

    public ContactInfoStruct getContactAsync(int uid, ResultCallback<ContactInfoStruct> callback, String tag) {
        // Always passes isFromIm as false.
        return queryContact(uid, callback, tag, false);
    }

    public void getContactsAsync(List<Integer> uids, ResultCallback<List<ContactInfoStruct>> callback, String tag) {
        // A null or empty list is answered at once on the calling thread with a null result, not
        // an empty list, and no task is posted.
        if (uids == null || uids.size() <= 0) {
            callback.onResult(null, tag);
        } else {
            ThreadHandlers.getDbHandler().post(new QueryContactListTask(context, uids, callback, tag));
        }
    }

    private ContactInfoStruct queryContact(int uid, ResultCallback<ContactInfoStruct> callback, String tag,
                                           boolean isFromIm) {
        // Returns the cached value immediately; the fresh row reaches the caller only through the
        // callback.
        ContactInfoStruct cachedContact = getCachedContact(uid);
        ThreadHandlers.getDbHandler().post(new QueryContactTask(context, cachedContact, uid, callback, tag, isFromIm));
        return cachedContact;
    }

    /**
     * Runs on the DB handler thread. It reads one contact row and caches it when found; when the
     * row is missing, it queues the uid for a delayed batch request; then it posts a
     * RelationFetchTask holding itself to the main thread.
     */
    class QueryContactTask implements Runnable {
        ContactInfoStruct result;
        private ContactInfoStruct cachedContact;
        private Context context;
        private int uid;
        ResultCallback<ContactInfoStruct> callback;
        String tag;
        private boolean isFromIm;

        public QueryContactTask(Context context, ContactInfoStruct cachedContact, int uid,
                                ResultCallback<ContactInfoStruct> callback, String tag, boolean isFromIm) {
            this.context = context;
            this.uid = uid;
            this.callback = callback;
            this.tag = tag;
            this.isFromIm = isFromIm;
        }

        @Override
        public void run() {
            // Kept in a field so the main-thread follow-up can read it through the task reference.
            result = ContactInfoUtils.getContactInfoByUid(context, uid);
            if (result != null) {
                if (cachedContact != null && result.compareTo(cachedContact) == 0 && !isFromIm) {
                    return;
                }
                ContactInfoHelper.this.saveContact(result);
            } else if (uid != 0) {
                // 数据库中没有, 延迟后批量请求
                synchronized (ContactInfoHelper.LOCK) {
                    // The check and the add run under the shared LOCK; since retryUids is a set, a
                    // uid is stored once either way.
                    if (!ContactInfoHelper.this.retryUids.contains(uid)) {
                        ContactInfoHelper.this.retryUids.add(uid);
                    }
                }
                // Cancelling and re-posting restarts the 500 ms delay on each miss, so misses less
                // than 500 ms apart end in one run. Example: misses at 0, 200 and 400 ms give a
                // single run at about 900 ms.
                ThreadHandlers.getWorkHandler().removeCallbacks(ContactInfoHelper.this.retryRunnable);
                ThreadHandlers.getWorkHandler().postDelayed(ContactInfoHelper.this.retryRunnable, 500L);
            }
            // Reached both when the database had the row and when it did not, so the main-thread
            // step can also see a null result.
            ContactInfoHelper.this.mainHandler.post(new RelationFetchTask(this));
        }

        @Override
        public String toString() {
            return "ContactInfoHelper#QueryContactInfoStructTask";
        }
    }

    /**
     * Batch counterpart for getContactsAsync. It serves uids from the cache, loads the rest from
     * the database in one call, and posts the combined list to the main thread in a
     * NotifyRelationsTask.
     */
    class QueryContactListTask implements Runnable {
        private Context context;
        private List<Integer> uids;
        ResultCallback<List<ContactInfoStruct>> callback;
        String tag;

        public QueryContactListTask(Context context, List<Integer> uids,
                                    ResultCallback<List<ContactInfoStruct>> callback, String tag) {
            this.context = context;
            this.uids = uids;
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void run() {
            List<ContactInfoStruct> contacts = new ArrayList<>();
            List<Integer> missingUids = new ArrayList<>();
            if (uids != null) {
                // The output is not in input order: cache hits come first, in input order,
                // followed by database rows. Example: uids [1,2,3] with only 2 cached gives c2 and
                // then the rows for 1 and 3. Uids found nowhere are absent, so the list may be
                // shorter than uids.
                for (Integer uidObj : uids) {
                    int uid = uidObj;
                    ContactInfoStruct contact = ContactInfoHelper.this.getCachedContact(uid);
                    if (contact != null) {
                        contacts.add(contact);
                        continue;
                    }
                    missingUids.add(Integer.valueOf(uid));
                }
            }
            if (!missingUids.isEmpty()) {
                // Unlike QueryContactTask, rows loaded here are not saved to the cache, and
                // missing uids are not queued for retry.
                List<ContactInfoStruct> loaded = ContactInfoUtils.getContactInfoByUids(context, missingUids);
                if (loaded != null && !loaded.isEmpty()) {
                    contacts.addAll(loaded);
                }
            }
            ContactInfoHelper.this.mainHandler.post(new NotifyRelationsTask(this, contacts));
        }
    }

    /**
     * Group counterpart of QueryContactTask. A group id of 0 skips the database, and the
     * RelationUpdateTask is posted even when result stays null.
     */
    class QueryGroupTask implements Runnable {
        GroupInfo result = null;
        private Context context;
        private int groupId;
        ResultCallback<GroupInfo> callback;
        String tag;

        public QueryGroupTask(Context context, int groupId, ResultCallback<GroupInfo> callback, String tag) {
            this.context = context;
            this.groupId = groupId;
            this.callback = callback;
            this.tag = tag;
        }

        @Override
        public void run() {
            if (groupId != 0) {
                result = GroupDBUtils.queryGroupInfo(context, groupId);
                if (result != null) {
                    // The found group replaces the cached one, so later fetchGroupInfo and
                    // getDisplayName calls see it.
                    ContactInfoHelper.this.saveGroupInfo(result);
                }
            }
            ContactInfoHelper.this.mainHandler.post(new RelationUpdateTask(this));
        }
    }

}
