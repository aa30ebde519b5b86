/*
 * Copies a fetched member list into the group setting activity, then refreshes the header, the
 * adapter's add button and data, hides the loading view and shows the member count.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;
import java.util.List;

import sg.bigo.xhalo.R;

class MemberListUpdater implements Runnable {
    final GroupSettingActivity activity;
    final List members;

    MemberListUpdater(GroupSettingActivity activity, List list) {
        this.activity = activity;
        this.members = list;
    }

    @Override
    public void run() {
        // An empty list keeps the previous members, though the header, adapter and count are still
        // refreshed.
        if (this.members.size() > 0) {
            this.activity.members.clear();
            this.activity.members.addAll(this.members);
        }
        this.activity.refreshHeader();
        this.activity.memberAdapter.setShowAddButton(this.activity.groupInfo.groupType == 0);
        this.activity.memberAdapter.setMembersAndInfo(this.activity.members, this.activity.groupInfo);
        this.activity.loadingView.setVisibility(View.GONE);
        // The count shown is the size of groupInfo's uid map, not of the member list.
        this.activity.memberCountText.setText(this.activity.groupInfo.uidGroupUserInfoMap.size() + this.activity.getResources().getString(R.string.xhalo_chat_setting_group_people));
    }
}
