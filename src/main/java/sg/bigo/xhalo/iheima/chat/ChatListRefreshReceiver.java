package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Contacts or drafts changed (CONTACT_LIST_NEED_REFRESH, DRAFT_CHANGE): the chat list's rows are
 * drawn again with the new names, avatars and drafts.
 */
class ChatListRefreshReceiver extends BroadcastReceiver {
    final ChatHistoryFragment fragment;

    ChatListRefreshReceiver(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LevelLogUtil.debug("ChatHistory", "refresh chat list on " + intent.getAction());
        fragment.refresh();
    }
}
