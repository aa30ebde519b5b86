package com.yy.iheima.contact;

import android.widget.Toast;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/** The outcome of a friend request sent to a group member. */
class SendNameCardCallback implements ServiceCallback3 {
    final GroupMemberActivity activity;
    final SimpleContactStruct member;

    SendNameCardCallback(GroupMemberActivity activity, SimpleContactStruct member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onSuccess() {
        // Both outcomes hide the progress first, so it never outlasts the answer.
        activity.hideProgress();
        Toast.makeText(activity, R.string.friend_toast_add_request_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int reason) {
        // The member is kept only to name its uid in this log.
        BaseLogger.warn("GroupMemberActivity", "friend request to " + member.uid + " failed:" + reason);
        activity.hideProgress();
        Toast.makeText(activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
    }
}
