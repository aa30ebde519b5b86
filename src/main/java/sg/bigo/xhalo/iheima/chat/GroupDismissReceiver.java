/*
 * Refreshes the timeline fragment when a group dismissal broadcast names this chat. The gid extra
 * defaults to 0 when missing and must equal mChatId.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupDismissReceiver extends BroadcastReceiver {
    final TimelineActivity activity;

    GroupDismissReceiver(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra("gid", 0) == this.activity.mChatId) {
            this.activity.mFragment.refresh();
        }
    }
}
