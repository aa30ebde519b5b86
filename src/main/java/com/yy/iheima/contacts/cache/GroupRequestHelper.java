package com.yy.iheima.contacts.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.GroupRequestUtils;
import com.yy.iheima.group.GroupRequestData;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.GroupRequestProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * the helper to maintain the group invites
 */
public class GroupRequestHelper {

    private static GroupRequestHelper instance;
    static final String TAG = GroupRequestHelper.class.getSimpleName();
    Handler mainHandler;
    private int unreadCount;
    private Context appContext;
    private GroupRequestLoadTask loadTask;
    private Set<GroupRequestListener> listeners;
    private ContentObserver contentObserver;
    private boolean loading;

    boolean firstLoadPending;
    List<GroupRequestData> groupRequests;

    // 群名变更做个缓存batch一下
    Map<Integer, String> groupNameChanges;
    private BroadcastReceiver nameChangeReceiver;
    Runnable applyNameChangesTask;

    public GroupRequestHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
        loading = true;
        firstLoadPending = true;
        listeners = new HashSet<>();
        groupNameChanges = new HashMap<>();
        nameChangeReceiver = new GroupNameChangeReceiver(this);
        applyNameChangesTask = new GroupNameApplyTask(this);
    }

    /**
     * get the instance of {@link GroupRequestHelper}
     *
     * @return the instance of {@link GroupRequestHelper}
     */
    public static GroupRequestHelper getInstance() {
        if (instance == null) {
            instance = new GroupRequestHelper();
        }
        return instance;
    }

    /**
     * initialize the helper, this method must be called before this helper is used
     *
     * @param context the context
     */
    public void init(Context context) {
        BaseLogger.verbose(TAG, "init");
        appContext = context.getApplicationContext();
        contentObserver = new ContentChangeObserver();
        appContext.getContentResolver().registerContentObserver(GroupRequestProvider.CONTENT_URI, true, contentObserver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.yy.yymeet.action.NOTIFY_GROUP_NAME_CHANGE");
        appContext.registerReceiver(nameChangeReceiver, intentFilter);
    }

    /**
     * load the latest group requests
     */
    public void loadAll() {
        BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequesthelper...loadall");
        firstLoadPending = false;
        loadGroupRequests();
    }

    /**
     * return true, if the phone is loading the invites
     *
     * @return true, if the phone is loading the invites
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * get the group invites
     *
     * @return the group invites
     */
    public List<GroupRequestData> getGroupRequests() {
        return groupRequests;
    }

    /**
     * load the group requests into memory
     */
    private void loadGroupRequests() {
        if (loadTask == null) {
            loadTask = new GroupRequestLoadTask();
        }
        if (!ContactExecutors.getInstance().isQueued(loadTask)) {
            ContactExecutors.getInstance().getExecutor().execute(loadTask);
        }
    }

    /**
     * add a listener to watch for group invites changes
     *
     * @param listener the listener
     */
    public void addListener(GroupRequestListener listener) {
        BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequesthelper addlistener " + listener);
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * remove the listener from this helper to stop watching for group invites changes
     *
     * @param listener the listener
     */
    public void removeListener(GroupRequestListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * notify all the listeners of a group requests change
     *
     * @see GroupRequestListener#onGroupRequestsChanged(java.util.List)
     */
    void notifyListeners(final List<GroupRequestData> requests) {
        Set<GroupRequestListener> curListeners = new HashSet<>(listeners);
        Iterator<GroupRequestListener> iterator = curListeners.iterator();
        while (iterator.hasNext()) {
            GroupRequestListener listener = iterator.next();
            listener.onGroupRequestsChanged(requests);
        }
    }

    /**
     * the listener to watch the group invites changes
     */
    public static interface GroupRequestListener {
        /**
         * this method will be called when the group invites changes
         *
         * @param requests the latest requests list
         *
         * @see GroupRequestData
         */
        public void onGroupRequestsChanged(List<GroupRequestData> requests);
    }

    private class ContentChangeObserver extends ContentObserver {

        public ContentChangeObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            BaseLogger.debug("GroupNewFeatureShakeHands", "grouprequesthelper...onchange selfchang=" + selfChange);
            if (!firstLoadPending) {
                BaseLogger.debug(TAG, "FriendRequestHelper#ChangeObserver#onChange");
                loadGroupRequests();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            this.onChange(selfChange);
        }
    }

    class GroupRequestLoadTask implements Runnable {

        private GroupRequestLoadTask() {
        }

        @Override
        public void run() {
            loading = true;
            final List<GroupRequestData> requests = loadAndCountUnread();
            mainHandler.post(new DeliverListTask(this, requests));
        }

        private List<GroupRequestData> loadAndCountUnread() {
            List<GroupRequestData> requests = null;
            if (appContext != null) {
                requests = GroupRequestUtils.loadRequests(appContext);
                if (requests == null) {
                    unreadCount = 0;
                } else {
                    int count = 0;
                    boolean isReaded;
                    for (GroupRequestData data : requests) {
                        isReaded = (0 != data.isReaded);
                        if (!isReaded) {
                            count++;
                        }
                    }
                    unreadCount = count;
                    fetchUnknownUsers(requests);
                }
            }
            return requests;
        }

        final void onLoaded(List<GroupRequestData> requests) {
            loading = false;
            if (!firstLoadPending) {
                if (requests == null) {
                    groupRequests = new ArrayList<>();
                } else {
                    groupRequests = requests;
                }
                notifyListeners(groupRequests);
            }
        }
    }

    private void fetchUnknownUsers(List<GroupRequestData> requests) {
        if (appContext == null || requests == null || requests.isEmpty()) {
            return;
        }

        List<Integer> unknownUids = new ArrayList<>();
        for (GroupRequestData item : requests) {
            unknownUids.add(item.mUid);
            if (item.admin_uid != 0) {
                unknownUids.add(item.admin_uid);
            }
        }

        java.util.Set<Integer> allUids = ContactInfoUtils.getAllUids(appContext);
        unknownUids.removeAll(allUids);
        if (!unknownUids.isEmpty()) {
            int[] uids = new int[unknownUids.size()];
            int i = 0;
            for (Integer uid : unknownUids) {
                uids[i] = uid;
                i++;
            }

            try {
                UserInfoPuller.getInstance(appContext).loadUsers(uids, new ContactListCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
