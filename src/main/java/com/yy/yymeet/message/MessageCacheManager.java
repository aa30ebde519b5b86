package com.yy.yymeet.message;

import android.content.Context;

/**
 * Access to the message cache for the data helpers: the cache of a context, and dropping a chat
 * from it.
 */
public class MessageCacheManager {

    private static MessageCacheManager instance;

    private MessageCacheManager() {
    }

    public static synchronized MessageCacheManager getInstance() {
        if (instance == null) {
            instance = new MessageCacheManager();
        }
        return instance;
    }

    /**
     * The shared cache, which keeps only the first context it was given.
     */
    public ChatMessageCache getCache(Context context) {
        return ChatMessageCache.getInstance().init(context);
    }

    /**
     * Removes the chat's messages from every kind.
     */
    public void clearChat(long chatId) {
        ChatMessageCache.getInstance().removeChat(chatId);
    }
}
