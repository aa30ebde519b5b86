package com.yy.iheima.chat;

/**
 * Asks the server for the group's members; the answer comes back through onGroupUpdated.
 */
class GroupMembersFetchTask implements Runnable {
    final TimelineActivity activity;

    GroupMembersFetchTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The group is taken from the manager only if the activity has none yet.
        if (activity.group == null) {
            activity.group = activity.chatRoomManager.getGroup(activity.chatId);
        }
        // Without a group nothing is fetched and no callback is registered.
        if (activity.group == null) {
            return;
        }
        // The callback is registered before the fetch, so an early answer is not missed.
        activity.chatRoomManager.addCallback(activity.chatId, activity);
        activity.chatRoomManager.fetchGroupInfo(activity.group);
        activity.group.refresh();
    }
}
