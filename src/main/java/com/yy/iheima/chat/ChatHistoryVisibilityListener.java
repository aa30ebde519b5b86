/*
 * Shows the chat history empty view only while the adapter reports an empty list and the
 * fragment's bannerEnabled flag is set; in every other case the view is gone.
 */
package com.yy.iheima.chat;

import android.view.View;

class ChatHistoryVisibilityListener implements ChatHistoryAdapter.EmptyStateListener {
    final ChatHistoryFragment fragment;

    ChatHistoryVisibilityListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        if (fragment.bannerEnabled) {
            if (empty) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
