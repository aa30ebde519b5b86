/*
 * Forwards a long click on a chat-history row to the adapter's item listener and returns its
 * result. Without a listener it returns false, so the event is not consumed.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class ChatSearchLongClickListener implements View.OnLongClickListener {
    final ChatHistoryItem item;
    final ChatHistorySearchAdapter adapter;
    
    ChatSearchLongClickListener(ChatHistorySearchAdapter adapter, ChatHistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public boolean onLongClick(View v) {
        return adapter.itemListener != null ? adapter.itemListener.onItemLongClick(v, item) : false;
    }
}
