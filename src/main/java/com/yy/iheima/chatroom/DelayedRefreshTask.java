/*
 * Refreshes the topic countdown for the first dynamic room. It cancels any pending
 * topicHideRunnable. While the activity is alive, it reposts that runnable after 200 ms if
 * updateTopicCountdown returns true, and otherwise dismisses the topic dialog.
 */
package com.yy.iheima.chatroom;

class DelayedRefreshTask implements Runnable {
    final ChatRoomListActivity activity;

    DelayedRefreshTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing first leaves at most one queued post of the runnable on this path.
        activity.handler.removeCallbacks(activity.topicHideRunnable);
        if (!activity.isActivityDestroyed() && !activity.isFinishing() && activity.dynamicRooms.get(0) != null) {
            if (activity.updateTopicCountdown(activity.dynamicRooms.get(0))) {
                activity.handler.postDelayed(activity.topicHideRunnable, 200L);
            } else if (activity.topicDialog != null) {
                activity.topicDialog.dismiss();
            }
        }
    }
}
