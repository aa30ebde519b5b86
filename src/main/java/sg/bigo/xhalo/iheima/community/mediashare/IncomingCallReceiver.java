package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops recording when an incoming call or room invite broadcast arrives.
 */
class IncomingCallReceiver extends BroadcastReceiver {
    final VideoRecordActivity activity;

    IncomingCallReceiver(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if ("sg.bigo.xhalo.weihui.action.INCOMING_CALL".equals(intentAction)
                || "sg.bigo.xhalo.weihui.action.INCOMING_INVITE_ROOM".equals(intentAction)) {
            // A late broadcast does not touch an activity that is already finishing or destroyed.
            if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
                activity.stopRecord();
            }
        }
    }
}
