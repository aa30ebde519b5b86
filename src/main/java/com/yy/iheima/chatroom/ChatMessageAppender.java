/*
 * Appends one received chat message to the timeline's shared message lists, capping each list at
 * 50 entries, and refreshes the adapter only while the fragment is visible.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class ChatMessageAppender implements Runnable {
    final ChatRoomEventHandler owner;
    final ChatMessage message;
    ChatMessageAppender(ChatRoomEventHandler owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }
   
    @Override
    public void run() {
        // Any arriving message hides the empty-list tip.
        owner.fragment.no_msg_tips.setVisibility(View.GONE);
        ChatRoomTimeLineFragment.allMessages.add(this.message);
        // Drops the oldest entry once the list passes 50, so the list never holds more than 50
        // messages.
        if(ChatRoomTimeLineFragment.allMessages.size() > 50) {
            ChatRoomTimeLineFragment.allMessages.remove(0);
        }
        if(owner.fragment.isVisible) {
            ChatRoomTimeLineFragment.displayMessages.add(this.message);
            if(ChatRoomTimeLineFragment.displayMessages.size() > 50) {
                ChatRoomTimeLineFragment.displayMessages.remove(0);
            }
            owner.fragment.adapter.notifyDataSetChanged();
        }
    }
}
