/*
 * Handles the action sheet for one picture on the feedback screen: choosing the first item removes
 * that picture from the activity's adapter and redraws the list, and cancelling does nothing.
 */
package com.yy.iheima.vip;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

class DialogChoiceListener implements ActionSheetDialog.ActionSheetListener {
    final VipPayFeedbackActivity activity;
    final int position;

    DialogChoiceListener(VipPayFeedbackActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onChoice(int item) {
        switch (item) {
            case 0:
                this.activity.picAdapter.removeItem(this.position);
                this.activity.picAdapter.notifyDataSetChanged();
            default:
                return;
        }
    }
}
