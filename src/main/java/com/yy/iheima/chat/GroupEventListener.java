/*
 * Group event listener for the timeline screen that keeps the floating room indicator, the profile
 * button and the input area in step with the group. Room user counts, from a subscription result
 * or from a push for this chat id, are stored in pendingRoomCount and handed to updateRoomStatus.
 * A failed cancel decrements defaultVolumeMode and re-queries the member count while it is
 * positive. A successful leave hides the profile button and removes the floating overlay; a
 * successful quit resets state, shows the button and recreates the floating view.
 */
package com.yy.iheima.chat;

import android.view.View;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.util.SdkLog;

class GroupEventListener extends EmptyGroupListener {
    final TimelineActivity activity;

    GroupEventListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribeRoomUserNum(Group group, boolean isSuccess, int resCode, int roomUsers) {
        SdkLog.debug(TimelineActivity.TAG, "onSubscribeRoomUserNumRes(),isSuc:" + isSuccess + " ,num: " + roomUsers);
        // Only success stores the reported count; a failed subscription forces both the stored
        // count and the display to zero.
        if (isSuccess) {
            this.activity.pendingRoomCount = roomUsers;
            this.activity.updateRoomStatus(this.activity.pendingRoomCount);
            return;
        }
        this.activity.pendingRoomCount = 0;
        this.activity.updateRoomStatus(0);
    }

    @Override
    public void onGroupRoomUserCount(long gid, int count) {
        SdkLog.debug(TimelineActivity.TAG, "onGroupRoomUserCountNotify(),roomId:" + gid + " ,userCount: " + count);
        // Pushes for other groups are ignored.
        if (gid == this.activity.chatId) {
            this.activity.pendingRoomCount = count;
            this.activity.updateRoomStatus(this.activity.pendingRoomCount);
        }
    }

    @Override
    public void onCancelSubscribeRes(boolean isSuccess, int resCode) {
        SdkLog.debug(TimelineActivity.TAG, "onGroupUserCancelSubscribeNumRes(),isSuc:" + isSuccess + " ,resCode: " + resCode);
        // Each failed cancel uses up one unit of defaultVolumeMode, so a value of 2 allows two
        // re-queries before later failures are left alone.
        if (!isSuccess && this.activity.defaultVolumeMode > 0) {
            TimelineActivity timelineActivity = this.activity;
            timelineActivity.defaultVolumeMode = timelineActivity.defaultVolumeMode - 1;
            try {
                GroupLet.getRoomMemberCount(this.activity.chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLeaveGroupRes(Group group, boolean success, int groupId) {
        super.onLeaveGroupRes(group, success, groupId);
        if (success) {
            SdkLog.info("lorlator-group", "leave group success, group ：" + group.toString());
            this.activity.profileButton.setVisibility(View.GONE);
            this.activity.chatFragment.setInputVisible(true);
            // The overlay is removed only when both the window manager and the layout are set, and
            // both are then cleared so a second leave does not try to remove it again.
            if (!(this.activity.windowManager == null || this.activity.floatLayout == null)) {
                this.activity.windowManager.removeView(this.activity.floatLayout);
                this.activity.floatLayout = null;
                this.activity.windowManager = null;
            }
        }
    }

    @Override
    public void onGroupQuitRes(Group group, boolean success) {
        super.onGroupQuitRes(group, success);
        if (success) {
            SdkLog.info("lorlator-group", "leave group success, group ：" + group.toString());
            // Quit passes false to setInputVisible and recreates the floating view, the reverse of
            // the leave path above.
            this.activity.resetGroupState();
            this.activity.profileButton.setVisibility(View.VISIBLE);
            this.activity.chatFragment.setInputVisible(false);
            this.activity.createFloatView2();
        }
    }

    @Override
    public void onGroupUpdate(Group group) {
        super.onGroupUpdate(group);
        // Only updates for this chat's own group trigger a member refresh.
        if (group.getGroupId() == this.activity.chatId) {
            this.activity.fetchGroupMembers();
        }
    }
}
