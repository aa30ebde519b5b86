package com.yy.sdk.module.chatroom;

import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide cache of the chat-room member infos, by uid. It keeps the most recently used
 * entries; the screens fill it when member infos are pulled and read it before pulling again.
 */
public final class ChatRoomMemberInfoCache {
    /** How many members are kept. */
    static final int MAX_ENTRIES = 500;

    private static final ChatRoomMemberInfoCache INSTANCE = new ChatRoomMemberInfoCache();

    /**
     * By default LruCache counts each entry as 1, so at most MAX_ENTRIES members are kept and the
     * least recently used is evicted first.
     */
    private final LruCache<Integer, SimpleChatRoomMemberInfoStruct> cache = new LruCache<>(MAX_ENTRIES);

    private ChatRoomMemberInfoCache() {
    }

    public static ChatRoomMemberInfoCache getInstance() {
        return INSTANCE;
    }

    /** The cached info of uid, or null. */
    public SimpleChatRoomMemberInfoStruct get(int uid) {
        // A hit also marks the entry as most recently used.
        return cache.get(uid);
    }

    /** Caches info for uid; a null info removes the entry. */
    public void put(Integer uid, SimpleChatRoomMemberInfoStruct info) {
        // LruCache rejects null keys and values, so a null uid is ignored and a null info becomes
        // a removal.
        if (uid == null) {
            return;
        }
        if (info == null) {
            cache.remove(uid);
        } else {
            cache.put(uid, info);
        }
    }

    /** Caches all infos of a pull. */
    public void putAll(Map<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        if (infos == null) {
            return;
        }
        for (Map.Entry<Integer, SimpleChatRoomMemberInfoStruct> e : infos.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    /** Drops the entry of uid, so the next lookup pulls it again. */
    public SimpleChatRoomMemberInfoStruct remove(int uid) {
        return cache.remove(uid);
    }

    /** A copy of all entries. */
    public HashMap<Integer, SimpleChatRoomMemberInfoStruct> snapshot() {
        // The copy is a HashMap, so it drops the access order that the snapshot carries.
        return new HashMap<>(cache.snapshot());
    }

    public void clear() {
        cache.evictAll();
    }
}
