/*
 * Opens a contact's detail screen when a friend row is tapped in the list of
 * UnbindPhoneFriendActivity; headers and other row types are ignored.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.contacts.SimpleContactStruct;

class UnbindPhoneItemClickListener implements AdapterView.OnItemClickListener {
    final UnbindPhoneFriendActivity activity;

    UnbindPhoneItemClickListener(UnbindPhoneFriendActivity unbindPhoneFriendActivity) {
        this.activity = unbindPhoneFriendActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        YYContactListView.DataType dataType = null;
        // The adapter must return YYContactListView.ListItem objects; a null item leaves dataType
        // null, so nothing happens.
        YYContactListView.ListItem item = (YYContactListView.ListItem) adapterView.getAdapter().getItem(position);
        if (item != null) {
            dataType = item.getType();
        }
        if (dataType != null) {
            switch (dataType) {
                case TYPE_FRIEND:
                    SimpleContactStruct simpleContactStruct = (SimpleContactStruct) item.getData();
                    // Passes the uid together with contact info built from the row's simple
                    // contact, with 0 as the last argument.
                    ContactUtils.openContactDetailByInfo(this.activity, simpleContactStruct.uid, ContactUtils.toContactInfoFromSimple(simpleContactStruct), 0);
                    return;
                default:
                    return;
            }
        }
    }
}
