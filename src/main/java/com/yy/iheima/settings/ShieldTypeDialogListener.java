package com.yy.iheima.settings;

import android.content.Intent;

import com.yy.iheima.calllog.CallLogChooseActivity;
import com.yy.iheima.chat.ContactChooseActivityCommon;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

/**
 * Picks where a new shield entry comes from.
 */
class ShieldTypeDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ShieldListActivity activity;

    ShieldTypeDialogListener(ShieldListActivity paramShieldListActivity) {
        this.activity = paramShieldListActivity;
    }

    public void onCancel() {
    }

    public void onItemSelected(int paramInt) {
        Intent localIntent = new Intent();
        // Item 0 chooses from contacts and item 1 from the call log; other indexes do nothing.
        switch (paramInt) {
            default:
                return;
            case 0:
                localIntent.setClass(this.activity, ContactChooseActivityCommon.class);
                // Both pickers use request code 0, so the result handler cannot tell them apart by
                // code.
                this.activity.startActivityForResult(localIntent, 0);
                return;
            case 1:
                localIntent.setClass(this.activity, CallLogChooseActivity.class);
                this.activity.startActivityForResult(localIntent, 0);
                return;
        }
    }
}
