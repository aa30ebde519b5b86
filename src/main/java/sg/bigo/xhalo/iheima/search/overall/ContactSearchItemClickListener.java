/*
 * Passes a tap on a contact search row, with its ContactSearchItem, to
 * ContactAndFriendSearchAdapter's listener; with none set, the tap is ignored.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class ContactSearchItemClickListener implements View.OnClickListener {

    final ContactAndFriendSearchAdapter adapter;
    final ContactSearchItem item;

    ContactSearchItemClickListener(ContactAndFriendSearchAdapter adapter, ContactSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, not at bind time.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }
    }

}
