package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.contacts.ContactNotice;
import com.yy.iheima.contacts.SimpleContactStruct;

/**
 * Opens what a row of the friends list stands for: a friend's page, a friend request, or the list
 * of friends without a phone. Section rows and the header do nothing.
 */
class FriendListItemClickListener implements AdapterView.OnItemClickListener {
    final YFriendFragment fragment;

    FriendListItemClickListener(YFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object data = parent.getAdapter().getItem(position);
        // Rows that are not a ListItem, such as the header, do nothing, and so does a click once
        // the fragment has no activity, since it then cannot start screens.
        if (!(data instanceof YYContactListView.ListItem) || fragment.getActivity() == null) {
            return;
        }
        YYContactListView.ListItem item = (YYContactListView.ListItem) data;
        switch (item.getType()) {
            case TYPE_FRIEND: {
                // The friend's page is built from the list row's own data.
                SimpleContactStruct contact = (SimpleContactStruct) item.getData();
                ContactUtils.openContactDetailByInfo(fragment.getActivity(), contact.uid,
                        ContactUtils.toContactInfoFromSimple(contact), 0);
                break;
            }
            case TYPE_FRIEND_REQUEST: {
                ContactNotice notice = (ContactNotice) item.getData();
                Intent intent = new Intent(fragment.getActivity(), FriendRequestDetailActivity.class);
                // The request goes by its msgId under "extra_uid", with its handled state as
                // "handle_code".
                intent.putExtra("extra_uid", notice.msgId);
                intent.putExtra("handle_code", notice.handled);
                fragment.startActivity(intent);
                break;
            }
            case TYPE_UNBIND_PHONE:
                fragment.startActivity(new Intent(fragment.getActivity(), UnbindPhoneFriendActivity.class));
                break;
            // Section rows and any other type fall here and do nothing.
            default:
                break;
        }
    }
}
