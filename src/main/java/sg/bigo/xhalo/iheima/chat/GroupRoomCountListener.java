/*
 * Tracks how many users are in the group's voice room and pushes the number to the timeline
 * activity. Subscription answers and count pushes update mCallCount and call updateRoomStatus. A
 * failed cancel answer steps mRoomStatus down and asks for the group role again.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.util.AppLog;

class GroupRoomCountListener extends EmptyGroupOutlet {
    final TimelineActivity activity;

    GroupRoomCountListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribeRoomUserNumRes(Group group, boolean isSuc, int resCode, int userCount) {
        AppLog.info(TimelineActivity.TAG, "onSubscribeRoomUserNumRes(),isSuc:" + isSuc + " ,num: " + userCount);
        // A failed subscription is shown as an empty room with count 0, instead of keeping the old
        // number.
        if (isSuc) {
            this.activity.mCallCount = userCount;
            this.activity.updateRoomStatus(this.activity.mCallCount);
            return;
        }
        this.activity.mCallCount = 0;
        this.activity.updateRoomStatus(0);
    }

    /** The room user count push (the library's onUidEvent). */
    @Override
    public void onUidEvent(long roomId, int userCount) {
        AppLog.info(TimelineActivity.TAG, "onGroupRoomUserCountNotify(),roomId:" + roomId + " ,userCount: " + userCount);
        // Pushes for other rooms are ignored.
        if (roomId == this.activity.mChatId) {
            this.activity.mCallCount = userCount;
            this.activity.updateRoomStatus(this.activity.mCallCount);
        }
    }

    /** The answer to cancelling the user count subscription (the library's onResultEvent). */
    @Override
    public void onResultEvent(boolean isSuc, int resCode) {
        AppLog.info(TimelineActivity.TAG, "onGroupUserCancelSubscribeNumRes(),isSuc:" + isSuc + " ,resCode: " + resCode);
        // Decrements only while mRoomStatus is positive, so it never goes below 0 here. For
        // example, 1 becomes 0, and a later failure leaves it at 0.
        if (!isSuc && this.activity.mRoomStatus > 0) {
            this.activity.mRoomStatus--;
            try {
                // An unbound service only prints the stack trace.
                GroupOutlet.getGroupRole(this.activity.mChatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
