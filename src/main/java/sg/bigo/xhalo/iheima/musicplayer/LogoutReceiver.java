/*
 * Closes MusicListActivity when the chat-room logout action arrives, ignoring broadcasts once the
 * activity is finishing or stale.
 */
package sg.bigo.xhalo.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LogoutReceiver extends BroadcastReceiver {
    final MusicListActivity activity;

    LogoutReceiver(MusicListActivity owner) {
        activity = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This check comes before logging, so broadcasts that reach a closing screen are dropped
        // without a log line.
        if (activity.isFinishing() || activity.isActivityStale()) {
            return;
        }
        LevelLogUtil.debug(MusicListActivity.LOG_TAG, "onReceive() action = " + action);
        if (action.equals("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM")) {
            activity.finish();
        }
    }
}
