/*
 * Deletes the chats with ids 20006, 20004 and 20005, each only if it exists. It then refreshes the
 * entrance and adds a freshly built entrance message, so the new message arrives after the old
 * chats are gone.
 */
package com.yy.iheima;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;

class MessageSyncRunnable implements Runnable {
    final FragmentTabs.ToutiaoEntrance entrance;

    MessageSyncRunnable(FragmentTabs.ToutiaoEntrance entrance) {
        this.entrance = entrance;
    }

    @Override
    public void run() {
        // getChat is checked before each delete, so deleteChat runs only for chats that exist.
        if (ChatUtils.getChat(this.entrance.tabsActivity.getApplicationContext(), 20006L) != null) {
            ChatMsgManager.getInstance().deleteChat(20006L);
        }
        if (ChatUtils.getChat(this.entrance.tabsActivity.getApplicationContext(), 20004L) != null) {
            ChatMsgManager.getInstance().deleteChat(20004L);
        }
        if (ChatUtils.getChat(this.entrance.tabsActivity.getApplicationContext(), 20005L) != null) {
            ChatMsgManager.getInstance().deleteChat(20005L);
        }
        this.entrance.updateToutiaoEntrance();
        YYMessage msg = MessageUtils.buildEntranceMessage(this.entrance.tabsActivity);
        ChatMsgManager.getInstance().addMsg(msg);
    }
}
