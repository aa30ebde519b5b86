/*
 * Forwards group events to the group info screen. An update goes to handleJoinResult with its join
 * flag and reason, and a quit result goes to handleOnJoinGroupResult. A change calls finishJoin,
 * and its ok flag and reason are not passed on.
 */
package com.yy.iheima.contact;

import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;

class GroupStateListener extends EmptyGroupListener {
    final GroupInfoActivity activity;

    GroupStateListener(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(Group group, boolean join, int reason) {
        this.activity.handleJoinResult(join, reason);
    }

    @Override
    public void onGroupQuitRes(Group group, boolean success) {
        this.activity.handleOnJoinGroupResult(group, success);
    }

    @Override
    public void onGroupChanged(Group group, boolean ok, int reason) {
        this.activity.finishJoin();
    }
}
