/*
 * Click handler bound to one position that asks the in-IM adapter to delete the item there; the
 * position is captured when the listener is created.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter;

class CallLogInImItemClickListener implements View.OnClickListener {
    final CallLogAdapter holder;
    final int position;

    CallLogInImItemClickListener(CallLogAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.holder.deleteItem(this.position);
    }
}
