package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new video chat message or a change of the followed users: the chat list is built again.
 */
class ChatEventReceiver extends BroadcastReceiver {
    final CommunityChatFragment fragment;

    ChatEventReceiver(CommunityChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts can arrive before the adapter exists or after the fragment is detached; both
        // are ignored.
        if (fragment.getActivity() == null || fragment.chatAdapter == null) {
            return;
        }
        // The data is rebuilt first so notifyDataSetChanged draws the new rows.
        fragment.refreshChats();
        fragment.chatAdapter.notifyDataSetChanged();
    }
}
