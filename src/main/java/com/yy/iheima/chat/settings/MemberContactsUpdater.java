package com.yy.iheima.chat.settings;

import com.yy.sdk.protocol.groupchat.GroupUserInfo;

import java.util.List;

/**
 * Shows the members again once their contact names are known.
 */
class MemberContactsUpdater implements Runnable {
    final GroupSettingActivity activity;
    final List<GroupUserInfo> members;

    MemberContactsUpdater(GroupSettingActivity activity, List<GroupUserInfo> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void run() {
        // A closed screen is left alone.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        // The activity's list is refilled in place and handed to the adapter again, so the
        // activity and the adapter work on one list object.
        activity.members.clear();
        activity.members.addAll(members);
        activity.memberAdapter.setMembers(activity.members);
    }
}
