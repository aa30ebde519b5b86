/*
 * Forwards a long click on a contact or friend row to the adapter's item listener and returns its
 * result. It returns false when no listener is set, so the long click is left unconsumed.
 */
package com.yy.iheima.search.overall;

import android.view.View;

class ContactSearchLongClickListener implements View.OnLongClickListener {
    final ContactAndFriendSearchItem item;
    final ContactAndFriendSearchAdapter adapter;
    
    ContactSearchLongClickListener(ContactAndFriendSearchAdapter adapter, ContactAndFriendSearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public boolean onLongClick(View v) {
        return adapter.itemListener != null ? adapter.itemListener.onItemLongClick(v, item) : false;
    }
}
