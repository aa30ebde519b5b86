package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.os.RemoteException;
import android.util.LruCache;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names, avatars and genders of the users shown on the video screens. Answers from memory, then
 * from the contact table; a user not known yet is fetched from the server once, however many
 * callers wait, and every waiting callback hears the result on the main thread.
 */
public class NickNameCache {
    /**
     * android.util.LruCache counts each entry as one by default, so this holds at most 300 users
     * and evicts the least recently used.
     */
    private static final int MAX_USERS = 300;
    private static NickNameCache instance;

    /** What the video screens show of a user. */
    public static class ChatInfo {
        public int uid;
        public String name;
        public String avatarUrl;
        public String gender;
    }

    /** Hears the fetched users, by uid. */
    public interface Callback {
        void onResult(Map<Integer, ChatInfo> result);
    }

    private final LruCache<Integer, ChatInfo> cache = new LruCache<Integer, ChatInfo>(MAX_USERS);
    /**
     * Keyed by uid. Present only while a server fetch for that uid is in flight, and each list
     * holds the callbacks waiting on it.
     */
    private final Map<Integer, List<Callback>> waiting = new HashMap<Integer, List<Callback>>();

    public static synchronized NickNameCache getInstance() {
        if (instance == null) {
            instance = new NickNameCache();
        }
        return instance;
    }

    /**
     * The user's info when known; otherwise null, and the callback hears it once fetched (not at
     * all when the fetch fails).
     */
    public ChatInfo fetchName(int uid, Callback callback) {
        // Memory first, then the contact table. A contact hit is copied into memory so the next
        // call skips the table.
        ChatInfo info = cache.get(uid);
        if (info == null) {
            info = fromContacts(uid);
            if (info != null) {
                cache.put(uid, info);
            }
        }
        if (info != null) {
            return info;
        }
        boolean send;
        // Under the lock only the first caller for a uid creates the list and sends the request.
        // Later callers join the list until deliver removes it.
        synchronized (waiting) {
            List<Callback> list = waiting.get(uid);
            send = list == null;
            if (send) {
                list = new ArrayList<Callback>();
                waiting.put(uid, list);
            }
            // A null callback still marks the uid as pending, so a second call does not send a
            // second request.
            if (callback != null) {
                list.add(callback);
            }
        }
        // The request is sent outside the lock so the server call does not hold up other callers.
        if (send) {
            request(uid);
        }
        return null;
    }

    /** Stores what a screen learned of a user elsewhere (e.g. a comment's author). */
    public void put(int uid, String name, String avatarUrl, String gender) {
        ChatInfo info = new ChatInfo();
        info.uid = uid;
        info.name = name;
        info.avatarUrl = avatarUrl;
        info.gender = gender;
        cache.put(uid, info);
    }

    private static ChatInfo fromContacts(int uid) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return null;
        }
        ContactInfoStruct struct = ContactDao.getContactInfo(context, uid);
        return struct == null ? null : toInfo(struct);
    }

    static ChatInfo toInfo(ContactInfoStruct struct) {
        ChatInfo info = new ChatInfo();
        info.uid = struct.uid;
        info.name = struct.name;
        info.avatarUrl = struct.headIconUrl;
        info.gender = struct.gender;
        return info;
    }

    private void request(final int uid) {
        try {
            OutletsApi.fetchUserInfosByUid(new int[] {uid}, new UserInfoCallback() {
                @Override
                public void onUserInfos(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
                    Map<Integer, ChatInfo> result = new HashMap<Integer, ChatInfo>();
                    // Stops at the shorter of the two arrays, so a surplus uid or map is ignored.
                    for (int i = 0; i < uids.length && i < maps.length; i++) {
                        ChatInfo info = toInfo(CallStatusEncoder.toContactInfo(MyApplication.getAppContext(),
                                uids[i], maps[i]));
                        cache.put(uids[i], info);
                        result.put(uids[i], info);
                    }
                    // Delivered under the requested uid, so every callback waiting on it gets the
                    // whole result map.
                    deliver(uid, result);
                }

                @Override
                public void onFetchFailed(int reason) throws RemoteException {
                    deliver(uid, null);
                }
            });
        } catch (YYServiceUnboundException e) {
            deliver(uid, null);
        }
    }

    final void deliver(int uid, final Map<Integer, ChatInfo> result) {
        final List<Callback> list;
        synchronized (waiting) {
            // Removing the list lets the next fetchName for this uid send a fresh request. Even a
            // failed fetch clears it.
            list = waiting.remove(uid);
        }
        // On failure or an empty result the waiting callbacks are dropped without a call.
        if (list == null || result == null || result.isEmpty()) {
            return;
        }
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (Callback cb : list) {
                    cb.onResult(result);
                }
            }
        });
    }
}
