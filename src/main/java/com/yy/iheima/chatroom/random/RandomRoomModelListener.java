/*
 * Forwards room model events to the random chat room activity. Owner changes go to the activity's
 * static handler, and a member leaving refreshes the owner status. A room data change exits the
 * room with all three flags set, unless the activity is already finished or finishing. Loaded
 * member info refreshes the mic fragment and owner icon when the owner is on the mic, and updates
 * the notification icon while a notification shows. Seat changes are ignored.
 */
package com.yy.iheima.chatroom.random;

import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class RandomRoomModelListener implements RandomChatRoomModel.RoomStateListener {
    final RandomChatRoomActivity activity;

    RandomRoomModelListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatsChanged() {}

    @Override
    public void onOwnerChanged(int onMic, boolean onRoom) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onOwnerIdChanged ownerId:" + onMic);
        RandomChatRoomActivity.onOwnerChanged(activity,onMic,onRoom);
    }

    @Override
    public void onRoomDataChanged() {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onExitRoom");
        // isFinishing is the platform flag for a finish already requested, and isActivityFinished
        // is the activity's own flag; either one stops a second exit.
        if(activity.isActivityFinished() || activity.isFinishing()) {
            BaseLogger.debug(RandomChatRoomActivity.TAG, "activity already finished");
            return;
        }
        activity.exitRoom(true, true, true);
    }

    @Override
    public void onMemberLeft(int ownerId) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onOwnerExitRoom ownerId:" + ownerId);
        activity.refreshOwnerStatus(ownerId);
    }

    @Override
    public void onMemberInfoUpdated(SimpleChatRoomMemberInfoStruct info) {
        BaseLogger.debug(RandomChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onOwnerInfoLoaded ownerInfo:" + (null == info ? "null" : info));
        if(null != info) {
            if (activity.roomController.isOwnerOnMic()) {
                activity.micFragment.refresh();
                BaseLogger.debug(RandomChatRoomActivity.TAG, "getOwnerInfo ownerUid:" + activity.roomController.getOwnerUid() + " headIcon:" + (null == info.headiconUrl ? "null" : info.headiconUrl));
                // A null or empty URL skips only the icon load; the mic fragment has already been
                // refreshed.
                if (!TextUtils.isEmpty(info.headiconUrl)) {
                    activity.loadOwnerIcon(info.headiconUrl);
                }
            }

            // The notification icon is updated even when the owner is off the mic, and its URL may
            // be null.
            if (activity.notifyShowing) {
                RandomChatRoomActivity.updateNotificationIcon(activity, info.headiconUrl);
            }
        }else{
            BaseLogger.debug(RandomChatRoomActivity.TAG, "onOwnerInfoLoaded empty");
        }
    }
}
