package com.yy.sdk.module.chatroom;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the chat-room screens when a user's own profile changed (after an avatar or basic-info
 * update): the cached member info is dropped so the next lookup pulls it again, and registered
 * listeners are told to reload it.
 */
public final class ChatRoomUserInfoManager {

    /** Told when the info of a user is stale. */
    public interface RefreshListener {
        void onUserInfoRefresh(int uid);
    }

    private static final ChatRoomUserInfoManager INSTANCE = new ChatRoomUserInfoManager();

    private final CopyOnWriteArrayList<RefreshListener> listeners = new CopyOnWriteArrayList<>();

    private ChatRoomUserInfoManager() {
    }

    public static ChatRoomUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void addListener(RefreshListener l) {
        if (l != null) {
            // addIfAbsent means a listener registered twice is still told only once.
            listeners.addIfAbsent(l);
        }
    }

    public void removeListener(RefreshListener l) {
        listeners.remove(l);
    }

    /** Marks the info of uid stale. */
    public void refreshUserInfo(int uid) {
        // The cache is dropped first, so a listener that reloads inside its callback misses the
        // cache and pulls again.
        ChatRoomMemberInfoCache.getInstance().remove(uid);
        // Iteration runs over a snapshot, so a listener may remove itself during the loop.
        for (RefreshListener l : listeners) {
            l.onUserInfoRefresh(uid);
        }
    }
}
