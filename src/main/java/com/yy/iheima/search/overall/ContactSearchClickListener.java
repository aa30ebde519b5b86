/*
 * Forwards a click on a contact or friend row to the adapter's item listener via onItemClick,
 * passing the clicked view and the row's item. Without a listener the click is ignored.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class ContactSearchClickListener implements View.OnClickListener {
    final ContactAndFriendSearchItem item;
    final ContactAndFriendSearchAdapter adapter;
    
    ContactSearchClickListener(ContactAndFriendSearchAdapter adapter, ContactAndFriendSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(v, item);
        }
    }
}
