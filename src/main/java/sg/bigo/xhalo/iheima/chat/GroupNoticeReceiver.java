/*
 * Reloads the group notice when a broadcast names this chat. The sid and time int extras, each 0
 * when missing, are combined into one long and compared with mChatId.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.content.ChatUtils;

class GroupNoticeReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupNoticeReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ChatUtils.combineToLong(intent.getIntExtra("group_notice_sid", 0), intent.getIntExtra("group_notice_time", 0)) == this.activity.mChatId) {
            this.activity.setupGroupNotice();
        }
    }
}
