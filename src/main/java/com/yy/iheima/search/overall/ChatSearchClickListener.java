/*
 * Forwards a click on a chat-history row to the adapter's item listener through onItemClick2,
 * together with the row's item. Nothing happens when no listener is set.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class ChatSearchClickListener implements View.OnClickListener {
    final ChatHistoryItem item;
    final ChatHistorySearchAdapter adapter;
    
    ChatSearchClickListener(ChatHistorySearchAdapter adapter, ChatHistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick2(v, item);
        }
    }
}
