package com.yy.iheima.callRemind;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonAlertDialog;

/**
 * OK of the delete confirmation: closes the dialog and deletes the remind in the background.
 */
class DeleteRemindConfirmListener implements View.OnClickListener {

    final CallRemindListActivity activity;
    final CommonAlertDialog dialog;
    final CallRemindStruct data;

    DeleteRemindConfirmListener(CallRemindListActivity activity, CommonAlertDialog dialog, CallRemindStruct data) {
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // DeleteRemindTask is an inner class of the activity, so it is created through that
        // instance.
        activity.new DeleteRemindTask().execute(data);
    }
}
