package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

import java.util.List;

/** The phone picked to call (or share): the model hands it to the phone app. */
class CallPhoneSelectListener implements ActionSheetDialog.ActionSheetListener {
    final ContactDetailActivity activity;
    final List<ContactInfoModel.ContactItem> items;

    CallPhoneSelectListener(ContactDetailActivity activity, List<ContactInfoModel.ContactItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int index) {
        // Indexes outside the item list are dropped here, because get() would throw on them.
        if (index < 0 || index >= items.size()) {
            return;
        }
        activity.contactModel.shareContactIntent(items.get(index));
    }
}
