package com.yy.iheima.contact;

import android.view.View;
import android.widget.AbsListView;

/** Once the contact list rests, the avatars of the rows on screen are loaded. */
class FreeTimeCallback implements Runnable {
    final AllContactCursorAdapter adapter;
    final AbsListView listView;

    FreeTimeCallback(AllContactCursorAdapter adapter, AbsListView listView) {
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void run() {
        // While the list scrolls, this run loads no avatars at all.
        if (!adapter.isScrollIdle()) {
            return;
        }
        // Only the row views now on screen are visited; section rows and holders without an item
        // are skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof AllContactCursorAdapter.ContactViewHolder) {
                AllContactCursorAdapter.ContactViewHolder holder = (AllContactCursorAdapter.ContactViewHolder) tag;
                if (holder.item != null && holder.item.isDataItem) {
                    holder.loadAvatar();
                }
            }
        }
    }
}
