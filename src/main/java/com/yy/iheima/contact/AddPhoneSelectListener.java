package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/**
 * The phone picked to save from a chat-room member's page: the phone book opens to add it to a
 * contact.
 */
class AddPhoneSelectListener implements ActionSheetDialog.ActionSheetListener {
    final ChatRoomContactDetailActivity activity;
    final List<ContactInfoModel.ContactItem> items;

    AddPhoneSelectListener(ChatRoomContactDetailActivity activity, List<ContactInfoModel.ContactItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // An index outside the list given at construction does nothing, so the sheet's items must
        // match this list in order.
        if (index < 0 || index >= items.size()) {
            return;
        }
        activity.contactInfoModel.addPhoneToContact(items.get(index));
    }
}
