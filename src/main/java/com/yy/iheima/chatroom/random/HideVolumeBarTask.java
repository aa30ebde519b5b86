/*
 * Runnable that logs, then hides the activity's volume adjust layout with GONE, so the layout no
 * longer takes space.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class HideVolumeBarTask implements Runnable {
    final RandomChatRoomActivity activity;

    HideVolumeBarTask(RandomChatRoomActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        BaseLogger.error(RandomChatRoomActivity.TAG, "hide VolumeAdjustBar Task.");
        activity.volumeAdjustLayout.setVisibility(View.GONE);
    }
}
