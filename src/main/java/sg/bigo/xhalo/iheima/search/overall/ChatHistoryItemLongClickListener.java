/*
 * Passes a long press on a chat history search row to the adapter's itemListener and returns that
 * listener's result.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class ChatHistoryItemLongClickListener implements View.OnLongClickListener {

    final ChatHistorySearchAdapter adapter;
    final ChatHistorySearchItem item;

    ChatHistoryItemLongClickListener(ChatHistorySearchAdapter adapter, ChatHistorySearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
         // Returns false when no listener is set, so Android treats the long press as not handled.
         return adapter.itemListener != null ? adapter.itemListener.onItemLongClick(v, item) : false;
    }

}
