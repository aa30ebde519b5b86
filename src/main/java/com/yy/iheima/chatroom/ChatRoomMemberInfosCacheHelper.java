package com.yy.iheima.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory cache of the profiles (name, avatar, gender) of chat-room members who are not
 * contacts. A miss starts a pull of the member's profile; the listeners hear of every batch that
 * arrives, on the main thread.
 */
public class ChatRoomMemberInfosCacheHelper {

    /** Told of the members whose profiles arrived. */
    public interface ChatRoomMemberInfosListener {
        void onMemberInfosUpdated(HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfo);
    }

    private static final String TAG = "ChatRoomMemberInfosCacheHelper";
    private static ChatRoomMemberInfosCacheHelper instance;

    private final Map<Integer, SimpleChatRoomMemberInfoStruct> cache = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();
    private final Set<Integer> pending = new HashSet<Integer>();
    private final List<ChatRoomMemberInfosListener> listeners = new ArrayList<ChatRoomMemberInfosListener>();
    /** The profile fields pulled for a member. */
    private final List<String> fields = new MemberInfoQueryFields(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatRoomMemberInfosCacheHelper() {
    }

    public static synchronized ChatRoomMemberInfosCacheHelper getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberInfosCacheHelper();
        }
        return instance;
    }

    public void addListener(ChatRoomMemberInfosListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ChatRoomMemberInfosListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** The cached profile; on a miss the profile is pulled and null is returned for now. */
    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        synchronized (cache) {
            SimpleChatRoomMemberInfoStruct info = cache.get(uid);
            if (info != null) {
                return info;
            }
        }
        fetchMemberInfo(uid);
        return null;
    }

    /** Drops a member's profile, so that the next read pulls it again. */
    public void evict(int uid) {
        synchronized (cache) {
            cache.remove(uid);
        }
    }

    public void fetchMemberInfo(int uid) {
        fetchMemberInfos(new int[] {uid});
    }

    /** Pulls the profiles of the members not already being pulled. */
    public void fetchMemberInfos(int[] uids) {
        if (uids == null) {
            return;
        }
        List<Integer> wanted = new ArrayList<Integer>();
        synchronized (pending) {
            for (int uid : uids) {
                if (uid != 0 && pending.add(uid)) {
                    wanted.add(uid);
                }
            }
        }
        if (wanted.isEmpty()) {
            return;
        }
        final int[] request = new int[wanted.size()];
        for (int i = 0; i < request.length; i++) {
            request[i] = wanted.get(i);
        }
        try {
            UserInfoPuller.getInstance(MyApplication.getContext()).fetchUsers(request, fields, new UserInfoPuller.UserInfoCallback() {
                @Override
                public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> users) {
                    clearPending(request);
                    onProfilesLoaded(users);
                }

                @Override
                public void onFailed() {
                    clearPending(request);
                    BaseLogger.warn(TAG, "member infos pull failed, " + request.length + " uids");
                }
            });
        } catch (YYServiceUnboundException e) {
            clearPending(request);
            BaseLogger.warn(TAG, "fetchMemberInfos: service unbound");
        }
    }

    private void clearPending(int[] uids) {
        synchronized (pending) {
            for (int uid : uids) {
                pending.remove(uid);
            }
        }
    }

    /** Stores the arrived profiles and tells the listeners on the main thread. */
    final void onProfilesLoaded(HashMap<Integer, ContactInfoStruct> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        final HashMap<Integer, SimpleChatRoomMemberInfoStruct> updated = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();
        synchronized (cache) {
            for (Map.Entry<Integer, ContactInfoStruct> entry : users.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                SimpleChatRoomMemberInfoStruct info = new SimpleChatRoomMemberInfoStruct();
                info.copyFromContactInfo(entry.getValue());
                info.uid = entry.getKey();
                cache.put(entry.getKey(), info);
                updated.put(entry.getKey(), info);
            }
        }
        if (updated.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ChatRoomMemberInfosListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<ChatRoomMemberInfosListener>(listeners);
                }
                for (ChatRoomMemberInfosListener listener : copy) {
                    listener.onMemberInfosUpdated(updated);
                }
            }
        });
    }
}
