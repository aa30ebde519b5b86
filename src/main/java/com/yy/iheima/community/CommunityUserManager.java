package com.yy.iheima.community;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Names, remarks and avatars of the people whose posts the community screens show. Answers from
 * memory, then from the local contact table; users not known locally are fetched from the server
 * and the waiting callbacks are answered on the main thread.
 */
public class CommunityUserManager {
    private static final String TAG = "CommunityUserManager";
    private static CommunityUserManager instance;

    /** What the community screens show of one user. */
    public static class ContactInfo {
        public int uid;
        public String name;
        public String remark;
        public String avatarUrl;
        public String gender;
    }

    /** Answered on the main thread once a user's info has been fetched. */
    public interface ContactCallback {
        void onResult(ContactInfo info);
    }

    /**
     * Each of the three maps is locked on its own, and no code holds two of these locks at once.
     */
    private final Map<Integer, ContactInfo> cache = new HashMap<Integer, ContactInfo>();
    private final Map<Integer, List<ContactCallback>> waiting = new HashMap<Integer, List<ContactCallback>>();
    private final Set<Integer> refreshing = new HashSet<Integer>();

    public static synchronized CommunityUserManager getInstance() {
        if (instance == null) {
            instance = new CommunityUserManager();
        }
        return instance;
    }

    /** The signed-in user's uid, 0 while the service is not bound. */
    public int getMyUid() {
        try {
            return YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    /**
     * The user's info if known (memory, then the contact table); otherwise null, and the callback
     * is answered when the server's answer arrives.
     */
    public ContactInfo getContactInfo(int uid, ContactCallback callback) {
        ContactInfo info = getLocalInfo(uid);
        if (info != null) {
            return info;
        }
        // Only the first caller for a uid sends a request. Later callers join its waiting list
        // until finish clears it.
        boolean send;
        synchronized (waiting) {
            List<ContactCallback> list = waiting.get(uid);
            send = list == null;
            if (list == null) {
                list = new ArrayList<ContactCallback>();
                waiting.put(uid, list);
            }
            // A null callback still opens the list, so a request is sent and duplicate requests
            // are held back.
            if (callback != null) {
                list.add(callback);
            }
        }
        if (send) {
            fetch(uid);
        }
        // Null means the answer, if any, comes through the callback. After a failure no callback
        // is made.
        return null;
    }

    /** The remark the user gave this contact, or null. */
    public String getRemark(int uid) {
        ContactInfo info = getLocalInfo(uid);
        return info != null ? info.remark : null;
    }

    /** The remark if set, otherwise the user's own name; null when the user is not known. */
    public String getName(int uid) {
        ContactInfo info = getLocalInfo(uid);
        if (info == null) {
            return null;
        }
        return !TextUtils.isEmpty(info.remark) ? info.remark : info.name;
    }

    /** As getName, falling back to the given name. */
    public String getDisplayName(int uid, String fallback) {
        String name = getName(uid);
        return TextUtils.isEmpty(name) ? fallback : name;
    }

    public boolean hasPendingRefresh(int uid) {
        synchronized (refreshing) {
            return refreshing.contains(uid);
        }
    }

    /**
     * Fetches the user's info again because a post of theirs (at postTime) is newer than what is
     * known; on success the record time moves to postTime.
     */
    public void requestRefresh(final int uid, final long postTime) {
        synchronized (refreshing) {
            // A refresh already running for this uid is not started again.
            if (!refreshing.add(uid)) {
                return;
            }
        }
        synchronized (cache) {
            // Only the memory copy is dropped. Until the answer arrives, lookups read the contact
            // table again and cache it anew.
            cache.remove(uid);
        }
        // This request bypasses the waiting map, but its answer still reaches any callbacks that
        // are waiting for the uid.
        fetch(uid, postTime);
    }

    private ContactInfo getLocalInfo(int uid) {
        synchronized (cache) {
            ContactInfo info = cache.get(uid);
            if (info != null) {
                return info;
            }
        }
        // Without an application context only the memory copy is used.
        Context ctx = MyApplication.getAppContext();
        if (ctx == null) {
            return null;
        }
        ContactInfoStruct struct = ContactDao.getContactInfo(ctx, uid);
        if (struct == null) {
            return null;
        }
        ContactInfo info = fromStruct(struct);
        synchronized (cache) {
            cache.put(uid, info);
        }
        return info;
    }

    static ContactInfo fromStruct(ContactInfoStruct struct) {
        ContactInfo info = new ContactInfo();
        info.uid = struct.uid;
        info.name = struct.name;
        info.remark = struct.remark;
        info.avatarUrl = struct.headIconUrl;
        info.gender = struct.gender;
        return info;
    }

    private void fetch(int uid) {
        fetch(uid, 0);
    }

    private void fetch(final int uid, final long postTime) {
        try {
            OutletsApi.fetchUserInfosByUid(new int[] {uid}, new UserInfoCallback() {
                @Override
                public void onUserInfos(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
                    boolean found = false;
                    // Walks the shorter of the two arrays. Every uid in the answer is cached and
                    // delivered, not only the one asked for.
                    for (int i = 0; i < uids.length && i < maps.length; i++) {
                        if (uids[i] == uid) {
                            found = true;
                        }
                        ContactInfoStruct struct = CallStatusEncoder.toContactInfo(
                                MyApplication.getAppContext(), uids[i], maps[i]);
                        ContactInfo info = fromStruct(struct);
                        // A remark known locally wins over the fetched one. With no local remark
                        // the fetched value stays.
                        ContactInfo local = getLocalInfo(uids[i]);
                        if (local != null && local.remark != null) {
                            info.remark = local.remark;
                        }
                        deliver(uids[i], info, postTime);
                    }
                    // If the asked uid is missing from the answer, its waiting callbacks are
                    // dropped without being called and its refresh flag is cleared.
                    if (!found) {
                        finish(uid, null);
                    }
                }

                @Override
                public void onFetchFailed(int reason) throws RemoteException {
                    // The uid is logged as unsigned, so -1 prints as 4294967295.
                    Log.w(TAG, "fetch user info of " + (uid & 0xFFFFFFFFL) + " failed: " + reason);
                    finish(uid, null);
                }
            });
        } catch (YYServiceUnboundException e) {
            finish(uid, null);
        }
    }

    final void deliver(final int uid, final ContactInfo info, long postTime) {
        synchronized (cache) {
            cache.put(uid, info);
        }
        // A plain fetch passes 0, so the record time only moves for refreshes.
        if (postTime > 0) {
            AnonymousRecordStore.setRecordTime(uid, postTime);
        }
        finish(uid, info);
    }

    private void finish(final int uid, final ContactInfo info) {
        // The refresh flag and the waiting list are cleared before the callbacks run, so a new
        // lookup made from a callback starts a fresh request.
        synchronized (refreshing) {
            refreshing.remove(uid);
        }
        final List<ContactCallback> list;
        synchronized (waiting) {
            list = waiting.remove(uid);
        }
        // A failure (info null) drops the waiting callbacks without calling them.
        if (list == null || info == null) {
            return;
        }
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, in the order the callbacks were added.
                for (ContactCallback cb : list) {
                    cb.onResult(info);
                }
            }
        });
    }
}
