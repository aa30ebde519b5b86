package com.yy.iheima.chat;

import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.iheima.message.loader.ChatMsgRecord;

import java.util.List;

class LoadChatListTask implements Runnable {
    final ChatHistoryFragment fragment;

    LoadChatListTask(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the chat records on whatever thread runs this task. It then posts the result to the
     * fragment's handler, so the adapter is only touched from there.
     */
    @Override
    public void run() {
        List<ChatMsgRecord> chats = ChatMsgManager.getInstance().displayChatRecords();
        fragment.handler.post(new ApplyChatListTask(this, chats));
    }
}
