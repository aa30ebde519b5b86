/*
 * When a nickname and gender are picked in a ContactSelectDialog, asks CallLogDialogHelper to add
 * the fragment's record as a buddy with them.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class MoreDialogListener implements ContactSelectDialog.GenderPickerListener {
    
    final CallLogActivity.MoreDialogFragment fragment;
    final Activity activity;
    
    MoreDialogListener(final CallLogActivity.MoreDialogFragment fragment, final Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public void onPicked(final String nickname, final int gender) {
        // The record's index and nickname are read from the fragment when the pick happens, not
        // when the listener was made; the last argument is null.
        CallLogDialogHelper.handleAddBuddy(
                this.activity,
                nickname,
                this.fragment.record.index,
                this.fragment.record.nickname,
                gender,
                null);
    }
    
}
