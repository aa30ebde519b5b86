/*
 * Toggles the group notice panel on the timeline screen. Closing just hides the panel. Opening
 * shows it, marks the chat's notices read, restores the plain notice icon and reloads the notices
 * if the last load failed.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.content.ChatUtils;

class NoticeToggleListener implements View.OnClickListener {
    final TimelineActivity activity;

    NoticeToggleListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.mNoticeLayout != null) {
            // 0 is View.VISIBLE, so a click while the panel is open closes it.
            if (this.activity.mNoticeLayout.getVisibility() == 0) {
                this.activity.mNoticeLayout.setVisibility(View.GONE);
                return;
            }
            this.activity.mNoticeLayout.setVisibility(View.VISIBLE);
            long chatId = ChatUtils.getLowUnsignedInt(this.activity.getChatId());
            GroupNoticeManager.getInstance(this.activity.getApplicationContext()).markRead(this.activity.getChatId());
            this.activity.mSecRightButton.setImageResource(R.drawable.xhalo_group_notice_icon);
            // hasLoaded is set only by the notice callback's error path, so only a failed earlier
            // load triggers a reload here.
            if (this.activity.hasLoaded) {
                this.activity.setupGroupNotice();
            }
        }
    }
}
