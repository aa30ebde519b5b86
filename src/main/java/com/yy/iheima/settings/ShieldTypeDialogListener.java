/*
 * Action sheet listener for choosing where to add a shield entry from. Item 0 opens the contact
 * chooser and item 1 the call log chooser, both started for a result with request code 0; other
 * items and cancel do nothing.
 */
package com.yy.iheima.settings;

import android.content.Intent;

import com.yy.iheima.calllog.CallLogChooseActivity;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ShieldTypeDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ShieldListActivity activity;

    ShieldTypeDialogListener(ShieldListActivity listActivity) {
        this.activity = listActivity;
    }

    public void onCancel() {
    }

    public void onItemSelected(int itemIndex) {
        Intent intent = new Intent();
        switch (itemIndex) {
            default:
                return;
            case 0:
                intent.setClass(this.activity, ContactChooseActivityCommon.class);
                this.activity.startActivityForResult(intent, 0);
                return;
            case 1:
                intent.setClass(this.activity, CallLogChooseActivity.class);
                this.activity.startActivityForResult(intent, 0);
                return;
        }
    }
}
