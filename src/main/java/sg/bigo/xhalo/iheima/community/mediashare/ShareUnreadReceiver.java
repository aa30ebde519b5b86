package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareUnreadReceiver extends BroadcastReceiver {
    final CommunityMediaShareActivity activity;

    ShareUnreadReceiver(CommunityMediaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(action)
                || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE".equals(action)
                || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(action)
                || "sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOWED".equals(action)) {
            // The four unread and follow broadcasts all lead here. The UI refresh is posted to
            // uiHandler rather than run inside onReceive.
            activity.uiHandler.post(new UnreadRefreshRunnable(this));
        }
    }
}
