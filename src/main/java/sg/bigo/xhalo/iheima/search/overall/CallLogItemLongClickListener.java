/*
 * Passes a long press on a call log search row, with its item, to the adapter's listener and
 * returns that listener's answer.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class CallLogItemLongClickListener implements View.OnLongClickListener {

    final CallLogSearchAdapter adapter;
    final CallLogSearchItem item;

    CallLogItemLongClickListener(CallLogSearchAdapter adapter, CallLogSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
         // With no listener set this returns false, so Android treats the long press as not
         // handled.
         return adapter.listener != null ? adapter.listener.onItemLongClick(v, item) : false;
    }

}
