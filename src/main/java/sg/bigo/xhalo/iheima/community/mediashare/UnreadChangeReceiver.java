/*
 * Broadcast receiver for the chat screen. On any of four unread or follow change actions it posts
 * a RefreshTask to the activity's handler, so the refresh runs on that handler's thread. Other
 * actions are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnreadChangeReceiver extends BroadcastReceiver {
    final CommunityMsgChatActivity  activity;

    UnreadChangeReceiver(CommunityMsgChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(action)
        || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE".equals(action)
                || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(action)
        || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOWED".equals(action) ) {

            activity.handler.post(new RefreshTask(this));
        }

    }
}
