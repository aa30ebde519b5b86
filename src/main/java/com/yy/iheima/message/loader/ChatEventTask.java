package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnChatMsgChangeListener;

/**
 * Hands a chat event (reload, unread loaded, load failed, chat deleted) to one listener.
 */
class ChatEventTask implements Runnable {
    final ChatMsgManager owner;
    final OnChatMsgChangeListener listener;
    /**
     * The chat and the event are fixed when the task is made, so the listener gets them as they
     * were then, even if the task runs later.
     */
    final long chatId;
    final OnChatMsgChangeListener.Event event;

    ChatEventTask(ChatMsgManager owner, OnChatMsgChangeListener listener, long chatId,
            OnChatMsgChangeListener.Event event) {
        this.owner = owner;
        this.listener = listener;
        this.chatId = chatId;
        this.event = event;
    }

    @Override
    public void run() {
        listener.onChatEvent(chatId, event);
    }
}
