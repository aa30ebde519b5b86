package com.yy.iheima.chat;

import android.view.View;
import com.yy.yymeet.R;

/**
 * Applies the group-loaded state on the UI thread.
 */
class GroupUiUpdater implements Runnable {
    final GroupLoadTask task;
    final boolean quit;

    GroupUiUpdater(GroupLoadTask task, boolean quit) {
        this.task = task;
        this.quit = quit;
    }

    @Override
    public void run() {
        this.task.activity.profileButton.setBackgroundResource(R.drawable.btn_group_icon);
        // The input is locked exactly when the user has quit the group.
        this.task.activity.chatFragment.setInputVisible(this.quit);
        if (this.quit) {
            // 8 is GONE, so a user who has quit sees no profile button and no float view.
            this.task.activity.profileButton.setVisibility(View.GONE);
        } else {
            this.task.activity.profileButton.setVisibility(View.VISIBLE);
            this.task.activity.createFloatView2();
        }
        this.task.activity.chatRoomManager.fetchGroupInfo(this.task.activity.group);
        // Group media is enabled last, after the group has been attached.
        this.task.activity.chatFragment.setMediaEnabled(true);
    }
}
