/*
 * Background task that works out the timeline's top-bar title and posts it to the UI thread
 * through TitleUpdateTask. The group name comes from the group record, falling back to the chat
 * name, and is stored on the activity as well.
 */
package com.yy.iheima.chat;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.yymeet.R;

class GroupTitleTask implements Runnable {
    final TimelineActivity activity;

    GroupTitleTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String title;
        this.activity.groupName = ChatUtils.getGroupName(this.activity, this.activity.chatId);
        if (this.activity.groupName == null || this.activity.groupName.isEmpty()) {
            this.activity.groupName = ChatUtils.getChatName(this.activity, this.activity.chatId);
        }
        // With no name at all the title is the default group name plus a member-count suffix; a
        // name carrying the group-name prefix is replaced by the contact-group label plus the same
        // suffix; any other name is used unchanged.
        if (this.activity.groupName == null || this.activity.groupName.isEmpty()) {
            title = this.activity.getString(R.string.group_chat_default_name) + this.activity.getString(R.string.group_chat_member_number, new Object[]{Integer.valueOf(ChatUtils.getMemberCount(this.activity, this.activity.chatId))});
        } else if (GroupDbUtils.hasGroupNamePrefix(this.activity.groupName)) {
            title = this.activity.getString(R.string.contact_group) + this.activity.getString(R.string.group_chat_member_number, new Object[]{Integer.valueOf(ChatUtils.getMemberCount(this.activity, this.activity.chatId))});
        } else {
            title = this.activity.groupName;
        }
        this.activity.runOnUiThread(new TitleUpdateTask(this, title));
    }
}
