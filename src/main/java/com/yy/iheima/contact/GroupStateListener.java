package com.yy.iheima.contact;

import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;

/**
 * Forwards group events to the activity.
 */
class GroupStateListener extends EmptyGroupListener {
    final GroupInfoActivity activity;

    GroupStateListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(Group group, boolean join, int reason) {
        GroupInfoActivity.handleJoinResult(this.activity, join, reason);
    }

    @Override
    public void onJoinResult(Group group, boolean success) {
        GroupInfoActivity.handleOnJoinGroupResult(this.activity, group, success);
    }

    @Override
    public void onGroupChanged(Group group, boolean ok, int reason) {
        // Any change ends the join, whatever ok and reason are.
        this.activity.finishJoin();
    }
}
