package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/** The phone picked for an SMS invite from a chat-room member's page: the invite goes to it. */
class DialPhoneSelectListener implements ActionSheetDialog.ActionSheetListener {
    final ChatRoomContactDetailActivity activity;
    final List<ContactInfoModel.ContactItem> items;

    DialPhoneSelectListener(ChatRoomContactDetailActivity activity, List<ContactInfoModel.ContactItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // An index outside items sends nothing, so the sheet's rows must match items in the same
        // order.
        if (index < 0 || index >= items.size()) {
            return;
        }
        activity.sendInviteSms(items.get(index).phone);
    }
}
