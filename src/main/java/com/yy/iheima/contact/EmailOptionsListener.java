package com.yy.iheima.contact;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

/** The e-mail choice of a friend's page: the mail app opens with the friend's address. */
class EmailOptionsListener implements ActionSheetDialog.ActionSheetListener {
    final HuanjuFriendInfoActivity activity;

    EmailOptionsListener(HuanjuFriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int index) {
        // The index is ignored: every item writes to the same address. Without a loaded card
        // nothing happens.
        if (activity.contactInfo != null && activity.contactInfo.businessCard != null) {
            CallUtil.sendEmail(activity, activity.contactInfo.businessCard.displayEmail);
        }
    }
}
