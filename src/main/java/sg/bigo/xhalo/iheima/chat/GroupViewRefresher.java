package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;

/**
 * UI-thread half of GroupInfoLoader: shows the group header icons and binds the loaded group.
 */
class GroupViewRefresher implements Runnable {
    final GroupInfoLoader loader;

    GroupViewRefresher(GroupInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.rightImage.setImageResource(R.drawable.xhalo_group_more_info_icon);
        this.loader.activity.rightImage.setVisibility(View.VISIBLE);
        this.loader.activity.secondRightImage.setImageResource(R.drawable.xhalo_group_notice_icon);
        this.loader.activity.secondRightImage.setVisibility(View.VISIBLE);
        // Passes the activity's group as loaded, which may be null.
        this.loader.activity.callManager.bindGroup(this.loader.activity.group);
        this.loader.activity.messageFragment.setInfoEnabled(true);
        this.loader.activity.setupGroupNotice();
    }
}
