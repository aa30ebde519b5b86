/*
 * Logs, then hides the chat room activity's volume layout; it changes a view, so it has to run on
 * the UI thread.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class VolumeBarHideTask implements Runnable {
    final ChatRoomActivity activity;

    VolumeBarHideTask(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseLogger.error(ChatRoomActivity.LOG_TAG, "hide VolumeAdjustBar Task.");
        activity.volumeLayout.setVisibility(View.GONE);
    }
}
