package com.yy.iheima.contact.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.content.FriendRequestUtils;
import com.yy.yymeet.R;

/** A long press on a recommended row of the add-friend list removes the recommendation. */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AddFriendFragment fragment;

    ItemLongClickListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Only ContactNotice rows react. Returning false for any other row leaves the long press
        // unconsumed.
        if (!(item instanceof ContactNotice) || fragment.getActivity() == null) {
            return false;
        }
        ContactNotice notice = (ContactNotice) item;
        // The request is deleted from storage first, then from the in-memory list, and then the
        // list redraws.
        FriendRequestUtils.deleteRequest(fragment.getActivity(), notice.msgId);
        fragment.recommendedContacts.remove(notice);
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.getActivity(), R.string.delete, Toast.LENGTH_SHORT).show();
        return true;
    }
}
