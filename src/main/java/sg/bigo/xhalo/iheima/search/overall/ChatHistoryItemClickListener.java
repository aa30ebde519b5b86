/*
 * Passes a tap on a chat history search row, with its item, to the adapter's itemListener; with
 * none set, the tap is ignored.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class ChatHistoryItemClickListener implements View.OnClickListener {

    final ChatHistorySearchAdapter adapter;
    final ChatHistorySearchItem item;

    ChatHistoryItemClickListener(ChatHistorySearchAdapter adapter, ChatHistorySearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the row was bound still gets the
        // tap.
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v, item);
        }
    }

}
