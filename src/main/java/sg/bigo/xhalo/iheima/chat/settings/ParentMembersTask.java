package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

/**
 * Shows the applicant's role in the parent family, read from the family's stored members.
 */
class ParentMembersTask implements Runnable {
    final GroupRequestDetailActivity activity;
    final GroupInfo parent;

    ParentMembersTask(GroupRequestDetailActivity activity, GroupInfo parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void run() {
        // The request screen may be closing by the time the family data is read.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        int uid = activity.requestData.mUid;
        // Admin is checked first, so an admin who is also a member shows as admin.
        if (parent.isAdmin(uid)) {
            activity.roleView.setText(R.string.xhalo_chat_setting_group_is_admin);
        } else if (parent.containsUser(uid)) {
            activity.roleView.setText(R.string.xhalo_chat_setting_group_member);
        }
    }
}
