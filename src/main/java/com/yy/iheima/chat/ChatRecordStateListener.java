package com.yy.iheima.chat;

import com.yy.iheima.message.StateListener;

/**
 * The chat list of ChatMsgManager was loaded (onStart) or changed (onStop): the chats tab reads
 * it again.
 */
class ChatRecordStateListener implements StateListener {
    final ChatHistoryFragment fragment;

    ChatRecordStateListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Load and change are handled alike: either way the chats tab reads the whole list again.
        fragment.loadChatHistory(false);
    }

    @Override
    public void onStop() {
        fragment.loadChatHistory(false);
    }
}
