/*
 * Implements the search bar's state callbacks for the chat history fragment with every method
 * empty, so opening, showing, hiding or restoring search triggers nothing here.
 */
package com.yy.iheima.chat;

import com.yy.iheima.search.overall.SearchBarController;

class ChatHistorySearchListener implements SearchBarController.SearchStateListener {
    final ChatHistoryFragment fragment;

    ChatHistorySearchListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpenSearch() {
    }

    @Override
    public void onShowSearch() {
    }

    @Override
    public void onHideSearch() {
    }

    @Override
    public void onRestoreSearch() {
    }
}
