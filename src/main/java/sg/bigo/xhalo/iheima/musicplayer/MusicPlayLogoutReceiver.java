/*
 * Finishes the play activity when the chat-room logout broadcast arrives. Any other action is only
 * logged.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class MusicPlayLogoutReceiver extends BroadcastReceiver {

    final MusicPlayActivity activity;

    MusicPlayLogoutReceiver(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checked before logging, so a broadcast that reaches an activity already finishing, or
        // one whose isLoggedOut returns true, is neither logged nor acted on.
        if (activity.isFinishing() || activity.isLoggedOut()) {
            return;
        }
        LevelLogUtil.debug(MusicPlayActivity.LOG_TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM")) {
            activity.finish();
        }
    }
}
