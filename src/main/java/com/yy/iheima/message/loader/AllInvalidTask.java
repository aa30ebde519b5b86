package com.yy.iheima.message.loader;

import com.yy.iheima.message.OnChatMsgChangeListener;

/**
 * Every chat was removed: the listener drops what it shows.
 */
class AllInvalidTask implements Runnable {
    final ChatMsgManager owner;
    final OnChatMsgChangeListener listener;

    AllInvalidTask(ChatMsgManager owner, OnChatMsgChangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Each task holds a single listener, so every listener is told through a task of its own.
        listener.onReset();
    }
}
