/*
 * Shows a long toast on the activity of its GroupChatTask owner, with the group's name filled into
 * a fixed format string.
 */
package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.drarimex.sdk.module.group.GroupInfo;

class GroupChatAddedToast implements Runnable {

    final TestDataActivity.GroupChatTask owner;

    final GroupInfo group;

    GroupChatAddedToast(TestDataActivity.GroupChatTask owner, GroupInfo group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void run() {
        // groupName is read at run time from the held group object.
        Toast.makeText(owner.activity, String.format("添加到群组%s的聊天记录", group.groupName), Toast.LENGTH_LONG)
                .show();
    }
}
