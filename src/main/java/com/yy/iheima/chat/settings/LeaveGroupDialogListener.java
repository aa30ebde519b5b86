package com.yy.iheima.chat.settings;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The positive button of the leave-group question leaves the group.
 */
class LeaveGroupDialogListener implements View.OnClickListener {
    final GroupSettingActivity activity;

    LeaveGroupDialogListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other button of the dialog does nothing here; only the positive one leaves the
        // group.
        if (v.getId() == R.id.btn_positive) {
            activity.performLeaveGroup();
        }
    }
}
