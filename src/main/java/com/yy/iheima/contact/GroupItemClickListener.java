/*
 * Opens a group's chat timeline when a row of the group list is tapped, and marks the launch as
 * coming from the group chooser; the result comes back with request code 1.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.yy.iheima.chat.GroupChooseAdapter;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupActivity activity;

    GroupItemClickListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows but adapter positions do not. With one header, position
        // 0 gives -1 and is ignored, while position 3 gives adapter index 2.
        int index = position - this.activity.listView.getHeaderViewsCount();
        if (index >= 0) {
            GroupChooseAdapter.GroupItem group = this.activity.adapter.getGroupAt(index);
            // The group id and the item's index are packed into one long chat id, which is passed
            // as extra_chat_id.
            long chatId = ChatUtils.packIds(group.groupId, group.index);
            Intent chatIntent = new Intent(this.activity, TimelineActivity.class);
            chatIntent.putExtra("extra_chat_id", chatId);
            chatIntent.putExtra("extra_from_group_chooser", true);
            this.activity.startActivityForResult(chatIntent, 1);
        }
    }
}
