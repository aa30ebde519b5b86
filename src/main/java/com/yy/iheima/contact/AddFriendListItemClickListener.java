package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;

/**
 * Opens contact details for the clicked row. Contacts in ContactPool get the plain detail view,
 * others the for-result view; both use 211.
 */
class AddFriendListItemClickListener implements View.OnClickListener {

    final AddFriendListAdapter adapter;
    final int position;

    AddFriendListItemClickListener(AddFriendListAdapter word1, int word2) {
        adapter = word1;
        position = word2;
    }

    @Override
    public void onClick(View view) {
        // The position was captured when the row was bound, and the item is read again at click
        // time.
        ContactInfoStruct contact = (ContactInfoStruct) adapter.getItem(position);
        // Null rows and uid 0 (section headers) are ignored.
        if (contact != null && contact.uid != 0) {
            // Both branches pass request code 211; only ContactPool.isUserUid decides which of the
            // two calls opens the details.
            if (ContactPool.getInstance().isUserUid(contact.uid)) {
                ContactUtils.openContactDetailByInfo(adapter.context, contact.uid, contact, 211);
            } else {
                ContactUtils.openContactDetailForResult(adapter.context, contact.uid, contact, 211);
            }
        }
    }
}
