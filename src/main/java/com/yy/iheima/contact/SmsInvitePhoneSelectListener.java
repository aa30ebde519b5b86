package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/** The phone picked for an SMS invite: the invite goes to it. */
class SmsInvitePhoneSelectListener implements ActionSheetDialog.ActionSheetListener {
    final ContactDetailActivity activity;
    final List<ContactInfoModel.ContactItem> items;

    SmsInvitePhoneSelectListener(ContactDetailActivity activity, List<ContactInfoModel.ContactItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // An index outside the offered phones is ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Only the chosen item's phone is passed on.
        activity.sendSmsInvite(items.get(index).phone);
    }
}
