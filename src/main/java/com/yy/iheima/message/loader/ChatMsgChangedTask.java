package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnChatMsgChangeListener;

import java.util.Map;

/**
 * Hands the per-chat changes to one listener, on the main thread.
 */
class ChatMsgChangedTask implements Runnable {
    final ChatMsgManager owner;
    final OnChatMsgChangeListener listener;
    final Map<Long, OnChatMsgChangeListener.ChatMsgChangeInfo> infos;

    ChatMsgChangedTask(ChatMsgManager owner, OnChatMsgChangeListener listener,
            Map<Long, OnChatMsgChangeListener.ChatMsgChangeInfo> infos) {
        this.owner = owner;
        this.listener = listener;
        // The listener receives this very map, keyed by chat id, as it stands when the task runs.
        this.infos = infos;
    }

    @Override
    public void run() {
        listener.onChatInfoChanged(infos);
    }
}
