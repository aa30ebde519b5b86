package com.yy.iheima.contact.add;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the add-friend list: a user opens the user's page, a phone-book contact without an
 * account the invite screen (the adapter's row click does both).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final AddFriendFragment fragment;

    ItemClickListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows with a friend_req view carrying a tag react. The adapter's click handler then
        // does the work for that view.
        View row = view.findViewById(com.yy.yymeet.R.id.friend_req);
        if (row != null && row.getTag() != null) {
            fragment.adapter.onClick(row);
        }
    }
}
