/*
 * Passes a long press on a contact search row to ContactAndFriendSearchAdapter's listener and
 * returns that listener's result.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.view.View;

class ContactSearchItemLongClickListener implements View.OnLongClickListener {

    final ContactAndFriendSearchAdapter adapter;
    final ContactSearchItem item;

    ContactSearchItemLongClickListener(ContactAndFriendSearchAdapter adapter, ContactSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false with no listener, so the long press counts as not handled.
        return adapter.listener != null ? adapter.listener.onItemLongClick(v, item) : false;
    }

}
