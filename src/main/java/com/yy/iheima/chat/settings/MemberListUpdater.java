package com.yy.iheima.chat.settings;

import android.view.View;

import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Shows a reloaded member list on the UI thread: the grid, the header rows and the member count.
 * An empty list keeps the members shown.
 */
class MemberListUpdater implements Runnable {
    final GroupSettingActivity activity;
    final List<GroupUserInfo> members;

    MemberListUpdater(GroupSettingActivity activity, List<GroupUserInfo> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void run() {
        // Without the group's info, neither the adapter nor the member count can be filled, so
        // nothing changes.
        if (activity.isFinishedOrFinishing() || activity.groupInfo == null) {
            return;
        }
        // An empty reload keeps the members already shown rather than blanking the grid.
        if (!members.isEmpty()) {
            activity.members.clear();
            activity.members.addAll(members);
        }
        activity.refreshHeaderViews();
        activity.memberAdapter.setGroupInfo(activity.groupInfo);
        activity.memberAdapter.setMembers(activity.members);
        activity.loadingView.setVisibility(View.GONE);
        // The count comes from the group's member map, not from the list. A missing map counts as
        // 0, and 12 entries show as "12" followed by the unit string.
        int count = activity.groupInfo.userInfoMap == null ? 0 : activity.groupInfo.userInfoMap.size();
        activity.memberCountView.setText(count + activity.getString(R.string.chat_setting_group_people));
    }
}
