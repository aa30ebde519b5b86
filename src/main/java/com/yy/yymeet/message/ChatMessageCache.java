package com.yy.yymeet.message;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.yy.iheima.datatypes.YYMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * In-memory cache of loaded messages by id, kept per kind (1: chat messages), so that a chat can
 * be dropped from it when its messages are deleted.
 */
public class ChatMessageCache {

    public static final int KIND_CHAT = 1;
    /**
     * LruCache counts one per entry here, so each kind holds at most 300 messages.
     */
    private static final int MAX_MESSAGES = 300;

    private static ChatMessageCache instance;

    private Context context;
    private final Map<Integer, LruCache<Long, YYMessage>> caches = new HashMap<Integer, LruCache<Long, YYMessage>>();

    private ChatMessageCache() {
    }

    public static synchronized ChatMessageCache getInstance() {
        if (instance == null) {
            instance = new ChatMessageCache();
        }
        return instance;
    }

    /**
     * Keeps the application context of the first non-null context; later calls do not replace it.
     */
    public ChatMessageCache init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /**
     * Synchronized so that two threads cannot create two caches for one kind.
     */
    private synchronized LruCache<Long, YYMessage> cacheOf(int kind) {
        LruCache<Long, YYMessage> cache = caches.get(kind);
        if (cache == null) {
            cache = new LruCache<Long, YYMessage>(MAX_MESSAGES);
            caches.put(kind, cache);
        }
        return cache;
    }

    public void put(YYMessage message, int kind) {
        // Ids key the cache, so messages with an id of 0 or less are not cached.
        if (message != null && message.id > 0) {
            cacheOf(kind).put(message.id, message);
        }
    }

    public YYMessage get(long messageId, int kind) {
        // Asking for an unseen kind creates its empty cache.
        return cacheOf(kind).get(messageId);
    }

    /** Drops one message, e.g. after it was updated or deleted in the database. */
    public void invalidate(long messageId, int kind) {
        cacheOf(kind).remove(messageId);
    }

    /** Drops every cached message of a chat. */
    public synchronized void removeChat(long chatId) {
        for (LruCache<Long, YYMessage> cache : caches.values()) {
            // Walks a snapshot, so removing from the live cache while looping is allowed.
            Iterator<Map.Entry<Long, YYMessage>> it = cache.snapshot().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, YYMessage> e = it.next();
                if (e.getValue().chatId == chatId) {
                    cache.remove(e.getKey());
                }
            }
        }
    }

    public void clear(int kind) {
        cacheOf(kind).evictAll();
    }
}
