package com.yy.yymeet.message;

import android.content.Context;

import com.yy.iheima.datatypes.YYMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands new and changed messages to the part of the service that dispatches them (the message
 * saver). The shared notifier is the one the saver created last.
 */
public abstract class MessageNotifier {

    /** Receives the messages a notifier was given. */
    public interface Listener {
        void onMessagesReady(List<YYMessage> messages);
    }

    private static MessageNotifier instance;

    protected Context context;
    protected Listener listener;

    /**
     * Each subclass built replaces the shared instance, even when getInstance is not used.
     */
    protected MessageNotifier() {
        synchronized (MessageNotifier.class) {
            instance = this;
        }
    }

    /**
     * The new object is not assigned here. The constructor above registers every new notifier as
     * instance, so the last one built wins.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            new DefaultMessageNotifier();
        }
        return instance;
    }

    public MessageNotifier with(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return this;
    }

    public MessageNotifier init(Context context) {
        return with(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Passes the messages on to the listener, if one is set. */
    public abstract void notifyMessages(List<YYMessage> messages);

    /**
     * A message row was stored outside the send and receive path (server history): it is handed
     * on like a received one.
     */
    public void onMessageInserted(long rowId, long chatId, String content, long time, int serviceType) {
        // The int service type is cut to a byte, e.g. 300 becomes 44. The single message goes out
        // as a one-item list, the same form listeners get for received batches.
        YYMessage message = YYMessage.getInstance(content);
        message.id = rowId;
        message.chatId = chatId;
        message.content = content;
        message.time = time;
        message.serviceType = (byte) serviceType;
        List<YYMessage> messages = new ArrayList<YYMessage>(1);
        messages.add(message);
        notifyMessages(messages);
    }
}
