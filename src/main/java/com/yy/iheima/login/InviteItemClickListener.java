package com.yy.iheima.login;

import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.util.ContactInfo;

/** A tap on a row of the invite step asks that user to be a friend, as its "add" button does. */
class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final InviteUserActivity activity;

    InviteItemClickListener(InviteUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactInfo item = (ContactInfo) activity.adapter.getItem(position);
        // Only rows with status 0 react; a null row or any other status is ignored.
        if (item != null && item.status == 0) {
            // The row's tag must be the view holder that the adapter set.
            new AddFriendClickListener((InviteUserActivity.ContactViewHolder) view.getTag(), activity, item).onClick(view);
        }
    }
}
