package com.yy.iheima.chat;

import com.yy.yymeet.R;

/**
 * Applies the group-loaded state on the UI thread.
 */
class GroupUiUpdater implements Runnable {
    final GroupLoadTask task;
    final boolean quit;

    GroupUiUpdater(GroupLoadTask task, boolean z) {
        this.task = task;
        this.quit = z;
    }

    @Override
    public void run() {
        this.task.activity.profileButton.setBackgroundResource(R.drawable.btn_group_icon);
        // Input is enabled exactly when the user has quit the group.
        this.task.activity.chatFragment.setInputEnabled(this.quit);
        if (this.quit) {
            // 8 is GONE, so a user who has quit sees no profile button and no float view.
            this.task.activity.profileButton.setVisibility(8);
        } else {
            this.task.activity.profileButton.setVisibility(0);
            this.task.activity.createFloatView2();
        }
        this.task.activity.chatRoomManager.attachGroup(this.task.activity.group);
        // Ready is signalled last, after the group has been attached.
        this.task.activity.chatFragment.setReady(true);
    }
}
