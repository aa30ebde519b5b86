package com.yy.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelState;

/**
 * The home key left the app while the user is in a channel: the channel goes on in the background
 * and a notification leads back to it.
 */
class HomeKeyReceiver extends BroadcastReceiver {
    static final String REASON_HOME_KEY = "homekey";

    private final BaseActivity activity;

    HomeKeyReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only close-system-dialogs broadcasts pass; anything else, or a null intent, is ignored.
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        // The same broadcast comes for other reasons too, so only the home key reason goes on.
        if (!REASON_HOME_KEY.equals(intent.getStringExtra("reason"))) {
            return;
        }
        ChannelCore channel = CoreManager.getChannelCore();
        // The channel core may be null; the notification is only shown while in a channel.
        if (channel != null && channel.getChannelState() == ChannelState.In_Channel) {
            activity.channelForegroundNotify();
        }
    }
}
