/*
 * Shows the group toolbar buttons once group info is loaded: the more-info button, and the notice
 * button with its plain icon. It then switches the fragment to group mode and loads the group
 * notice.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;

class GroupViewRefresher implements Runnable {
    final GroupInfoLoader loader;

    GroupViewRefresher(GroupInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.activity.mRightButton.setImageResource(R.drawable.xhalo_group_more_info_icon);
        this.loader.activity.mRightButton.setVisibility(View.VISIBLE);
        this.loader.activity.mSecRightButton.setImageResource(R.drawable.xhalo_group_notice_icon);
        this.loader.activity.mSecRightButton.setVisibility(View.VISIBLE);
        // The fragment shows this chat as a group chat and loads its members.
        this.loader.activity.mFragment.setGroupChat(true);
        // Notice setup runs after the plain icon is set, so the notice callback can still replace
        // it with the red-dot icon.
        this.loader.activity.setupGroupNotice();
    }
}
