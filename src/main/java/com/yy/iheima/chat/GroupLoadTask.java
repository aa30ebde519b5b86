/*
 * Background task that looks up the timeline's group by chat id, registers the activity's callback
 * and group listener on it when found, reads from the database whether the group, keyed by the
 * chat id's low int, was quit, and posts that flag to GroupUiUpdater on the UI thread.
 */
package com.yy.iheima.chat;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.sdk.util.SdkLog;

class GroupLoadTask implements Runnable {
    final TimelineActivity activity;

    GroupLoadTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.group = this.activity.chatRoomManager.getGroup(this.activity.chatId);
        if (this.activity.group == null) {
            SdkLog.error(TimelineActivity.TAG, "mGroupClientImpl getGroup return null, chatId:" + this.activity.chatId);
        } else {
            this.activity.chatRoomManager.addCallback(this.activity.chatId, this.activity);
            this.activity.group.addListener(this.activity.groupListener);
        }
        // This runs even when the lookup failed, so the activity's group may still be null when
        // GroupUiUpdater runs.
        boolean quit = GroupDbUtils.isQuitGroup(this.activity, ChatUtils.getLowInt(this.activity.chatId));
        this.activity.runOnUiThread(new GroupUiUpdater(this, quit));
    }
}
