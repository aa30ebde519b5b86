package com.yy.iheima.chat;

import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;

/**
 * Follows the user count of the group's chat room for the floating indicator of the chat screen.
 */
class TimelineGroupListener extends EmptyGroupListener {
    final TimelineActivity activity;

    TimelineGroupListener(TimelineActivity activity) {
        this.activity = activity;
    }

    /** The answer to the subscription of the room's user count; a failure counts 0. */
    @Override
    public void onSubscribeRoomUserNum(Group group, boolean success, int resultCode, int userCount) {
        showCount(success ? userCount : 0);
    }

    /** A pushed user count of a room; only this chat's room counts. */
    @Override
    public void onGroupRoomUserCount(long roomId, int userCount) {
        if (roomId == activity.chatId) {
            showCount(userCount);
        }
    }

    private void showCount(int count) {
        activity.pendingRoomCount = count;
        if (activity.floatLayout == null) {
            activity.createFloatView2();
        } else {
            activity.updateRoomStatus(count);
        }
    }
}
