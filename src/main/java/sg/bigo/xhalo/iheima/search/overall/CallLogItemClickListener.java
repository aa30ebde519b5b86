/*
 * Passes a tap on a call log search row, with that row's item, to the listener stored on
 * CallLogSearchAdapter; with no listener set, the tap is ignored.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class CallLogItemClickListener implements View.OnClickListener {

    final CallLogSearchAdapter adapter;
    final CallLogSearchItem item;

    CallLogItemClickListener(CallLogSearchAdapter adapter, CallLogSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read at click time, so a listener set after the row was bound
        // still gets the tap.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }
    }

}
