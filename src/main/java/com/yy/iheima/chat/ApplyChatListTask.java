/*
 * Second half of the chat-list load: runs with the records LoadChatListTask fetched and hands them
 * to the fragment, skipping the hand-off while the fragment's adapter is null.
 */
package com.yy.iheima.chat;

import com.yy.iheima.message.loader.ChatMsgRecord;

import java.util.List;

class ApplyChatListTask implements Runnable {
    final LoadChatListTask owner;
    final List<ChatMsgRecord> list;

    ApplyChatListTask(LoadChatListTask owner, List<ChatMsgRecord> list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        if (owner.fragment.adapter != null) {
            owner.fragment.applyChats(list);
        }
    }
}
