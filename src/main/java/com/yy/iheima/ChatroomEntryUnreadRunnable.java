/*
 * Compares the stored unread count for the chat room entry with the current number of pending
 * invites. Only when the two differ does it store the new count and post an unread message,
 * stamped with the current time, into the chat list.
 */
package com.yy.iheima;

import com.yy.iheima.chatroom.ChatroomEntryPrefs;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.ResourceStrings;

class ChatroomEntryUnreadRunnable implements Runnable {
    final FragmentTabs.ToutiaoEntrance entrance;

    ChatroomEntryUnreadRunnable(FragmentTabs.ToutiaoEntrance entrance) {
        this.entrance = entrance;
    }

    @Override
    public void run() {
        int lastUnread = ChatroomEntryPrefs.getLastUnread(this.entrance.tabsActivity);
        int unread = ChatRoomUtils.countPendingInvites(this.entrance.tabsActivity);
        BaseLogger.debug(FragmentTabs.TAG, "updateEntryUnread unread:" + unread + " lastUnread:" + lastUnread);
        // Equal counts post nothing, so repeated runs add no duplicates: stored 2 and current 2
        // does nothing, while stored 2 and current 3 saves 3 and posts one message carrying 3.
        if (lastUnread != unread) {
            ChatroomEntryPrefs.setLastUnread(this.entrance.tabsActivity, unread);
            YYMessage msg = MessageUtils.buildUnreadMessage(this.entrance.tabsActivity.getApplicationContext(), ResourceStrings.getString(this.entrance.tabsActivity.getApplicationContext(), R.string.msg_chatroom_entrance_default), 0, System.currentTimeMillis(), unread, true, true);
            ChatMsgManager.getInstance().addMsg(msg);
        }
    }
}
