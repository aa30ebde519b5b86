package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;

/**
 * Shows the newest chat lines and scrolls to them.
 */
class ChatRefreshTask implements Runnable {
    private final ChatFragment fragment;

    ChatRefreshTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActivityAlive() && CoreManager.getChannelCore() != null) {
            fragment.userScrolling = false;
            fragment.updateMessageList(CoreManager.getChannelCore().getChatMessages());
        }
    }
}
