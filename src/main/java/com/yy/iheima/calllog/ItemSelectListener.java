/*
 * When a name and action are picked in the contact select dialog, passes them to handleAddBuddy
 * together with the current record's uid and name.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class ItemSelectListener implements ContactSelectDialog.GenderPickerListener {
    final MoreItemClickListener owner;
    final Activity activity;

    ItemSelectListener(MoreItemClickListener owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPicked(String name, int action) {
        CallLogDialogHelper.handleAddBuddy(activity, name, owner.activity.currentRecord.uid, owner.activity.currentRecord.name, action, null);
    }
}
