/*
 * Entry point for fetching user info from the service layer. Each fetch method wraps the caller's
 * callback in a matching binder callback (full columns, chosen fields, account details or
 * versions) and calls OutletsApi; the binder callback converts the result and posts it to
 * mainHandler. Long uid lists go through a PullRequest, which PartPullCallback walks 20 uids at a
 * time. startBuddyVersionSync compares the server buddy list with local friend versions, then
 * refreshes changed users, saves new ones and clears the friend flag on those that are gone.
 */
package com.yy.iheima.outlets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.ContactColumns;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.DebugFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class UserInfoPuller {

    /**
     * Context from the first getInstance call; the binder callbacks use it for conversions,
     * database writes and broadcasts.
     */
    Context context;

    /**
     * Bound to the main looper, so every result posted here reaches UserInfoCallback or
     * VersionCallback on the main thread.
     */
    Handler mainHandler;

    private static UserInfoPuller instance;

    /**
     * Double-checked lazy creation; once the instance exists, the context passed by later calls is
     * ignored.
     */
    public static UserInfoPuller getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoPuller.class) {
                if (instance == null) {
                    instance = new UserInfoPuller(context);
                }
            }
        }
        return instance;
    }

    private UserInfoPuller(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Requests one slice. An empty slice sends nothing, so the request's callback then never
     * fires; an unbound service is only logged and also ends the pull with no callback.
     */
    void pullPartUsers(Collection<Integer> requestUids, final PullRequest request) {

        if (requestUids.isEmpty() == false) {
            try {
                fetchUsers(requestUids, new PartPullCallback(this, request));

            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the request's progress fields before the first slice, so a PullRequest can be reused;
     * the caller must set uids and callback. Example: 45 uids are fetched as 0-20, 20-40 and
     * 40-45.
     */
    public void queryUnknownUsers(PullRequest request) {
        // config data
        request.users = new HashMap<Integer, ContactInfoStruct>();
        request.offset = 0; // start index
        request.total = request.uids.size();
        request.state = PullRequest.PULLING;

        // users are loaded in batches of REQUEST_SIZE
        if (!request.uids.isEmpty()) {
            BaseLogger.debug("yymeet-app", "query unknown users:" + request.uids);
            final int end = request.offset + PullRequest.REQUEST_SIZE > request.total ? request.total
                    : request.offset + PullRequest.REQUEST_SIZE;
            pullPartUsers(request.uids.subList(request.offset, end), request);
        }
    }

    /**
     * Mutable state of one batched pull, shared by queryUnknownUsers and each PartPullCallback;
     * offset is the start of the slice in flight, and users collects every answered slice.
     */
    public static class PullRequest {
        public List<Integer> uids;
        public int offset;
        public HashMap<Integer, ContactInfoStruct> users;
        public int total;
        /**
         * PULLING or QUERYING; slices and results go on only while it is not QUERYING.
         */
        public int state;
        public static final int PULLING = 0;
        public static final int QUERYING = 1;
        public UserInfoCallback callback;
        public static final int REQUEST_SIZE = 20;
    }

    public static interface UserInfoCallback {
        void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users);

        void onFailed();
    }

    /** The same events, as the search screens name the callback. */
    public static interface PullCallback extends UserInfoCallback {
    }

    public static interface VersionCallback {
        void onVersionsLoaded(HashMap<Integer, Integer> users);

        void onFailed();
    }

    /**
     * Copies the collection into an int array while holding the collection's monitor, then takes
     * the full-column path.
     */
    public void fetchUsers(Collection<Integer> uids, UserInfoCallback cb) throws YYServiceUnboundException {
        int[] ids = new int[uids.size()];
        synchronized (uids) {
            int c = 0;
            for (int uid : uids){
                ids[c++] = uid;
            }
        }
        fetchUsers(ids, cb);
    }
    
    public void fetchUsers(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, false, cb);
    }
        
    
    /**
     * Passes replace to fetchUserInfos with all columns; results come back through
     * UserInfoRemoteCallback.
     */
    public void fetchUsers(int[] uids, boolean replace, UserInfoCallback cb) throws YYServiceUnboundException{
        if (DebugFlags.enabled) {
            BaseLogger.info("yymeet-app", "pull user for uids:" + Arrays.toString(uids));
        }
        OutletsApi.fetchUserInfos(uids, ContactColumns.allColumns, replace, new UserInfoRemoteCallback(this, cb));
    }
    
    /**
     * Fetches only the named fields through fetchUserInfosNoDB; results come back through
     * UserInfoListRemoteCallback.
     */
    public void fetchUsers(int[] uids, List<String> fields, UserInfoCallback cb) throws YYServiceUnboundException{
        if (DebugFlags.enabled) {
            BaseLogger.info("yymeet-app", "pull user for uids:" + Arrays.toString(uids));
        }
        OutletsApi.fetchUserInfosNoDB(uids, fields, new UserInfoListRemoteCallback(this, cb));
    }
    
    /**
     * Same copy as fetchUsers(Collection), but the collection is not locked.
     */
    public void fetchVersions(Collection<Integer> uids, VersionCallback cb) throws YYServiceUnboundException {
        int[] ids = new int[uids.size()];
        int c = 0;
        for (int uid : uids){
            ids[c++] = uid;
        }
        fetchVersions(ids, cb);
    }
    
    /**
     * Uses fetchUserInfosByUid; only the version field of each entry reaches the callback.
     */
    public void fetchVersions(int[] uids, VersionCallback cb) throws YYServiceUnboundException {
        if (DebugFlags.enabled) {
            BaseLogger.info("yymeet-app", "pull user versions for uids:" + Arrays.toString(uids));
        }
        OutletsApi.fetchUserInfosByUid(uids, new VersionRemoteCallback(this, cb));
    }
    
    /**
     * The list arrives in BuddyVersionRemoteCallback, which posts handleBuddyVersions to the
     * background handler.
     */
    public void startBuddyVersionSync() throws YYServiceUnboundException {
        OutletsApi.fetchBuddyList(new BuddyVersionRemoteCallback(this) );
    }
      
    /**
     * Sorts each fetched buddy into updated, new or unchanged by comparing it with local friend
     * versions; maps must run in parallel with uids. Example: local {1:3, 2:5, 4:1} and fetched 1
     * v3, 2 v6, 3 v1 leave 1 alone, re-fetch 2, save 3, and treat 4 as obsolete unless it is
     * typed.
     */
    void handleBuddyVersions(int[] uids, AppUserInfoMap[] maps) throws YYServiceUnboundException {
        if (uids == null) {
            BaseLogger.error("yymeet-app", "UserInfoPuller.handleBuddyVersions uids == null");
            return;
        }

        // uid => version
        HashMap<Integer, Integer> curUids = ContactInfoUtils.getFriendVersions(context);
        BaseLogger.info("yymeet-app", "UserInfoPuller:curUids:" + curUids);
        ArrayList<Integer> updatedUids = new ArrayList<Integer>();
        ArrayList<Integer> newUids = new ArrayList<Integer>();
        // maps1 keeps the infos of new uids so ContactSaveRemoteCallback can carry over their
        // remark and source.
        HashMap<Integer, AppUserInfoMap> maps1 = new HashMap<Integer, AppUserInfoMap>();
        HashMap<Integer, AppUserInfoMap> maps2 = new HashMap<Integer, AppUserInfoMap>();
        // compare fetched with current version of user-info
        int i = 0;
        for (int uid: uids) {
            int newVersion = maps[i].version;
            // Removing as the loop goes leaves curUids holding only local friends that are absent
            // from the server list.
            Integer oldVersion = curUids.remove(uid);
            if (oldVersion != null){
                if (newVersion != oldVersion){
                    // version changed, need to update user
                    BaseLogger.debug("yymeet-app", "handleBuddyVersion user(" + (0xffffffffL & uid) + ") updated:" + oldVersion + "->" + newVersion);
                    updatedUids.add(uid);
                    maps2.put(uid, maps[i]);
                }
            }else{
                BaseLogger.debug("yymeet-app", "handleBuddyVersion user(" + (0xffffffffL & uid) + ") not exist!");
                newUids.add(uid);
                maps1.put(uid, maps[i]);
            }
            
            i++;
        }
        
        if (!updatedUids.isEmpty()) {
            // fetch full user details, then notify contact list changed
            OutletsApi.fetchUserInfosFromList(updatedUids, ContactColumns.allColumns, true, new ContactRefreshRemoteCallback(this));
        }
        
        // remove the typed uids from curUids
        List<Integer> typedUids = ContactInfoUtils.getTypedUids(context);
        // Typed uids are removed before the obsolete check, so they keep their friend flag even
        // when the server list lacks them.
        for (i = 0 ; i < typedUids.size(); i++) {
            curUids.remove(typedUids.get(i));
            BaseLogger.error("yymeet-app", "UserInfoPuller remove uid=:" + typedUids.get(i));
        }
        
        // calculate obsoleted user
        Set<Integer> obsoletedUids = curUids.keySet();
        // keySet is a live view of curUids, which now holds only uids that were neither returned
        // nor typed.
        if (!obsoletedUids.isEmpty()) {
            // remove all obsoleted users
            BaseLogger.error("yymeet-app", "UserInfoPuller remove obsoleted friends:" + obsoletedUids);
            ContactDao.clearFriendFlagByUids(context, obsoletedUids);
        }

        //fetch users missed in our local database
        if (!newUids.isEmpty()) {
            OutletsApi.fetchUserInfosFromList(newUids, ContactColumns.allColumns, true, new ContactSaveRemoteCallback(this, maps1));
        }

    }
    
    
    /**
     * Uses account columns only; needPersist goes to fetchUserInfos as its persist flag, and
     * results come back through UserDetailRemoteCallback.
     */
    public void fetchUserDetails(int[] uids, boolean needPersist, UserInfoCallback cb) throws YYServiceUnboundException {
        if (DebugFlags.enabled) {
            BaseLogger.info("yymeet-app", "pull user detail for uids:" + Arrays.toString(uids));
        }
        OutletsApi.fetchUserInfos(uids, ContactColumns.accountColumns, needPersist, new UserDetailRemoteCallback(this, cb));
    }

    // The names the screens use for the same fetches.

    public void fetchUserInfo(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        // Each of these alias methods forwards to fetchUsers unchanged, with replace false where
        // it takes no flag.
        fetchUsers(uids, cb);
    }

    public void fetchUserInfos(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    public void fetchUserInfos(int[] uids, boolean replace, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, replace, cb);
    }

    public void fetchUserVersions(Collection<Integer> uids, VersionCallback cb) throws YYServiceUnboundException {
        fetchVersions(uids, cb);
    }

    public void loadUsers(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    public void pullUsers(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    public void pullUserInfo(int[] uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    public void pullUserInfo(Collection<Integer> uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    public void pullUserInfos(Collection<Integer> uids, UserInfoCallback cb) throws YYServiceUnboundException {
        fetchUsers(uids, cb);
    }

    /** Starts a batched pull (see queryUnknownUsers). */
    public void pull(PullRequest request) {
        queryUnknownUsers(request);
    }
}
