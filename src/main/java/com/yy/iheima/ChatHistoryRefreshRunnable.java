/*
 * Refreshes the chat history tab's banner when it runs; the fragment may be null, in which case
 * the run does nothing.
 */
package com.yy.iheima;

import com.yy.iheima.chat.ChatHistoryFragment;

class ChatHistoryRefreshRunnable implements Runnable {
    final ChatHistoryFragment fragment;
    final CommonSwitchReceiver receiver;

    ChatHistoryRefreshRunnable(CommonSwitchReceiver receiver, ChatHistoryFragment chatHistoryFragment) {
        this.receiver = receiver;
        this.fragment = chatHistoryFragment;
    }

    @Override
    public void run() {
        if (this.fragment != null) {
            this.fragment.refreshBanner();
        }
    }
}
