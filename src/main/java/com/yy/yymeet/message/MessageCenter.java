package com.yy.yymeet.message;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.yymeet.content.HistoryProvider;

import java.util.List;

/**
 * Tells the screens that stored messages changed: newly saved ones change the chat list, loaded
 * history changes a chat's message list.
 */
public class MessageCenter {

    private static MessageCenter instance;

    private Context context;

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /**
     * Keeps the application context, so no Activity outlives its screen here. A null context
     * leaves the earlier one in place.
     */
    public MessageCenter with(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    /**
     * Does nothing until with() has supplied a context, and nothing for a null or empty list.
     * Saving changes both the chat list and the message list, so both URIs are notified.
     */
    public void onMessagesSaved(List<YYMessage> messages) {
        if (context != null && messages != null && !messages.isEmpty()) {
            context.getContentResolver().notifyChange(HistoryProvider.CHAT_URI, null);
            context.getContentResolver().notifyChange(HistoryProvider.CONTENT_URI, null);
        }
    }

    /**
     * Loaded history only changes a chat's messages, so only CONTENT_URI is notified.
     */
    public void onHistoryMessagesLoaded(List<YYMessage> messages) {
        if (context != null && messages != null && !messages.isEmpty()) {
            context.getContentResolver().notifyChange(HistoryProvider.CONTENT_URI, null);
        }
    }
}
