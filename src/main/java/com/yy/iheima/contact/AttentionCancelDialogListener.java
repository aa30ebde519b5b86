/*
 * Handles the action sheet on the public account page. Picking the first item opens a confirmation
 * dialog that names the account, with DefriendClickListener on its right button, and then closes
 * the sheet.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class AttentionCancelDialogListener implements com.yy.iheima.widget.dialog.ActionSheetDialog.ActionSheetListener {
    final PublicAccountDetailActivity activity;

    AttentionCancelDialogListener(PublicAccountDetailActivity publicAccountDetailActivity) {
        this.activity = publicAccountDetailActivity;
    }

    @Override
    public void onItemClick(int index) {
        // Only index 0 has an action; any other index returns without dismissing the sheet.
        switch (index) {
            case 0:
                CommonDialog commonDialog = new CommonDialog(this.activity);
                commonDialog.setMessage(this.activity.getString(R.string.public_account_detail_attention_cancel_hit, new Object[]{this.activity.contactInfo.name}));
                commonDialog.setLeftButton(this.activity.getString(R.string.cancel), null);
                // DefriendClickListener receives both this listener and the dialog it belongs to.
                commonDialog.setRightButton(this.activity.getString(R.string.public_account_detail_attention_cancel_ok), new DefriendClickListener(this, commonDialog));
                commonDialog.showDialog();
                this.activity.actionSheet.dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancel() {
        this.activity.actionSheet.dismiss();
    }
}
