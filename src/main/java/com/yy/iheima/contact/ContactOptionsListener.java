package com.yy.iheima.contact;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * The choices for the number on a friend's page, in the order shown: first, when offered, saving
 * the number to the phone book (not a contact yet) or taking the phone book's name as the remark;
 * then the call, free when the number allows it.
 */
class ContactOptionsListener implements ActionSheetDialog.ActionSheetListener {
    final HuanjuFriendInfoActivity activity;
    final boolean isContact;
    final boolean displayContact;
    final String candidateName;
    final boolean isFreeCallsPhone;

    ContactOptionsListener(HuanjuFriendInfoActivity activity, boolean isContact, boolean displayContact,
            String candidateName, boolean isFreeCallsPhone) {
        this.activity = activity;
        this.isContact = isContact;
        this.displayContact = displayContact;
        this.candidateName = candidateName;
        this.isFreeCallsPhone = isFreeCallsPhone;
    }

    @Override
    public void onItemSelected(int index) {
        // The first item exists for a number not yet in the phone book (save it), or when the
        // phone book's name is offered as the remark. It pushes the call item to index 1.
        boolean hasFirstItem = !isContact || displayContact;
        if (hasFirstItem && index == 0) {
            if (!isContact) {
                activity.openContactSettings();
            } else {
                activity.updateRemark(candidateName);
            }
            return;
        }
        // Any other index, or no contactInfo yet, does nothing.
        if (index != (hasFirstItem ? 1 : 0) || activity.contactInfo == null) {
            return;
        }
        // The free-call choice was fixed when the sheet was built.
        if (isFreeCallsPhone) {
            CallUtil.startFreeCall(activity, activity.uid, activity.contactInfo.phone, activity.contactInfo.name,
                    null);
        } else {
            CallUtil.teleCall(activity, activity.contactInfo.phone, false);
        }
    }
}
