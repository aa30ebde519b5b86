package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/** The phone picked to send an SMS to: the model opens the SMS app with it. */
class SmsPhoneSelectListener implements ActionSheetDialog.ActionSheetListener {
    final ContactDetailActivity activity;
    final List<ContactInfoModel.ContactItem> items;

    SmsPhoneSelectListener(ContactDetailActivity activity, List<ContactInfoModel.ContactItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // An index outside the offered items is ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The whole chosen item, not just its phone, goes to the model.
        activity.contactModel.shareContactText(items.get(index));
    }
}
