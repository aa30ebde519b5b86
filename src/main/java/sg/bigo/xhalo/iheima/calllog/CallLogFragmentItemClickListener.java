/*
 * Click handler bound to one list position that asks the adapter to delete the record there; the
 * position is fixed when the listener is created.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter;

class CallLogFragmentItemClickListener implements View.OnClickListener {
    final CallLogAdapter holder;
    final int position;

    CallLogFragmentItemClickListener(CallLogAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.holder.deleteRecord(this.position);
    }
}
