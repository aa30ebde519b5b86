package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialog of removing a member: OK removes the member from the group. */
class DeleteMemberListener implements View.OnClickListener {
    final GroupMemberActivity activity;
    final SimpleContactStruct member;

    DeleteMemberListener(GroupMemberActivity activity, SimpleContactStruct member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Any other button returns before the list is built.
        if (v.getId() != R.id.btn_positive) {
            return;
        }
        // fetchUsers takes a list, so the single member goes as a one-element uid list.
        List<Integer> uids = new ArrayList<Integer>();
        uids.add(member.uid);
        activity.fetchUsers(uids);
    }
}
