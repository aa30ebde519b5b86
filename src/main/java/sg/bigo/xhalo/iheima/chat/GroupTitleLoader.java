/*
 * Works out the group title for the top bar and sets it through a GroupTitleSetter on
 * runOnUiThread. The stored group name is tried first, then the chat name.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;

class GroupTitleLoader implements Runnable {
    final TimelineActivity activity;

    GroupTitleLoader(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mGroupName = ChatUtils.getGroupName(this.activity, this.activity.mChatId);
        if (this.activity.mGroupName == null || this.activity.mGroupName.isEmpty()) {
            this.activity.mGroupName = ChatUtils.getChatName(this.activity, this.activity.mChatId);
        }
        // There are three outcomes. A missing or empty name gives the default group name plus the
        // member count text. A name the database marks as unnamed gives the contact group label
        // plus the member count. Any other name is used as it is.
        String groupName = this.activity.mGroupName != null && !this.activity.mGroupName.isEmpty() ? GroupDBUtils.isUnnamedGroupName(this.activity.mGroupName) ? this.activity.getString(R.string.xhalo_contact_group) + this.activity.getString(R.string.xhalo_group_chat_member_number, new Object[]{Integer.valueOf(ChatUtils.getGroupMemberCount(this.activity, this.activity.mChatId))}) : this.activity.mGroupName : this.activity.getString(R.string.xhalo_group_chat_default_name) + this.activity.getString(R.string.xhalo_group_chat_member_number, new Object[]{Integer.valueOf(ChatUtils.getGroupMemberCount(this.activity, this.activity.mChatId))});
        this.activity.runOnUiThread(new GroupTitleSetter(this, groupName));
    }
}
