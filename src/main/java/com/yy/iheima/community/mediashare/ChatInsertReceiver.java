package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new video chat message: the stranger chat list is loaded again.
 */
class ChatInsertReceiver extends BroadcastReceiver {
    final KKStrangerChatsActivity activity;

    ChatInsertReceiver(KKStrangerChatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any new message reloads the whole stranger list, whichever chat it belongs to.
        ReloadChatsTask.reload(activity);
    }
}
