package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user changed a nickname: the page's title is read again.
 */
class NickNameChangeReceiver extends BroadcastReceiver {
    final VideoCommunityPersonalPageActivity activity;

    NickNameChangeReceiver(VideoCommunityPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Uid 0 means no owner is set. Any such broadcast reloads the title, whoever's name
        // changed.
        if (activity.uid != 0 && !activity.isFinishing()) {
            activity.loadUserInfo(activity.uid);
        }
    }
}
