package com.yy.iheima.contact;

import android.view.View;

import com.yy.yymeet.R;

import java.util.List;

/** The confirm dialog of removing the chosen members: OK removes them from the group. */
class KickConfirmListener implements View.OnClickListener {
    final GroupMemberChooseActivity activity;
    final List<Integer> uids;

    KickConfirmListener(GroupMemberChooseActivity activity, List<Integer> uids) {
        this.activity = activity;
        this.uids = uids;
    }

    @Override
    public void onClick(View v) {
        // The listener serves every button of the dialog; only the positive one acts.
        if (v.getId() == R.id.btn_positive) {
            activity.fetchUsers(uids);
        }
    }
}
