/*
 * Broadcast receiver that closes its AddMusicActivity when the logout-chat-room action arrives.
 */
package com.yy.iheima.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;

class LogoutReceiver extends BroadcastReceiver {

    final AddMusicActivity activity;

    LogoutReceiver(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts that arrive while the activity is finishing or already finished are dropped
        // without logging, so finish() is not requested again.
        if (!activity.isFinishing() && !activity.isFinished()) {
            BaseLogger.debug(AddMusicActivity.TAG, "onReceive() action = " + action);
            if (action.equals("com.yy.yymeet.action.LOGOUT_CHAT_ROOM")) {
                activity.finish();
            }
        }
    };

}
