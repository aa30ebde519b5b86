/*
 * Bridges chat-room call events to the on-mic fragment. Full mic status maps replace the
 * fragment's map under micLock and are pushed to the room controller and adapter, and speaking
 * changes are posted to the fragment's handler as runnables. Gift and flower results update the
 * adapter and room events when they match the current room.
 */
package com.yy.iheima.chatroom.random;

import android.util.Log;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chatroom.RandomChatRoomEvent;
import com.yy.sdk.protocol.chatroom.MicUserStatus;

import java.util.List;
import java.util.Map;

/**
 * Passes mic status, speaker and gift callbacks of the chat room on to the on-mic fragment.
 */
class OnMicStatusCallback extends CallEventListener {
    final RandomChatRoomOnMicFragment fragment;

    OnMicStatusCallback(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment) {
        this.fragment = randomChatRoomOnMicFragment;
    }

    @Override
    public void onChatRoomMicStatus(long roomId, byte timetype, Map<Short, MicUserStatus> statusMap) {
        Log.d(RandomChatRoomOnMicFragment.TAG, "onChatRoomMicStatus() roomId:" + roomId +
                ", micStatus:" + MicUserStatus.dumpMicStatus(statusMap));
        // Only a non-null map of exactly 8 seats is accepted; any other size leaves the previous
        // map in place. The lock keeps the field, controller and adapter updated together.
        if (statusMap != null && statusMap.size() == 8) {
            synchronized (fragment.micLock) {
                fragment.micUserStatusMap = statusMap;
                fragment.roomController.setMicStatus(fragment.micUserStatusMap);
                fragment.adapter.setMicStatusMap(statusMap);
            }
        }
    }

    @Override
    public void onMicSeatsChanged(long roomId, Map<Short, MicUserStatus> oldStatusMap,
                Map<Short, MicUserStatus> curStatusMap, long seqId, int ownerUid) {
        Log.d(RandomChatRoomOnMicFragment.TAG, "onMicStatusPush() roomId:" + roomId +
                ", micStatus:" + MicUserStatus.dumpMicStatus(curStatusMap));
        // Same 8-seat rule as the full status callback; the old map, sequence id and owner uid are
        // not used.
        if (curStatusMap != null && curStatusMap.size() == 8) {
            synchronized (fragment.micLock) {
                fragment.micUserStatusMap = curStatusMap;
                fragment.roomController.setMicStatus(fragment.micUserStatusMap);
                fragment.adapter.setMicStatusMap(fragment.micUserStatusMap);
            }
        }
    }

    public void onLocalSpeakChange(int speaking) {
        // Logging only: the null check avoids dereferencing a missing controller or room info
        // before the runnable is posted.
        if (fragment.roomController == null || fragment.roomController.getRoomInfo() == null) {
            Log.d(RandomChatRoomOnMicFragment.TAG, "onLocalSpeakChange：speaking" + speaking + " mRandomChatRoomModel " + fragment.roomController);
        } else {
            Log.d(RandomChatRoomOnMicFragment.TAG, "onLocalSpeakChange：speaking" + speaking + "， mOwUid == myUid " + (fragment.roomController.getRoomInfo().ownerUid == fragment.myUid));
        }
        // LocalSpeakRunnable does the seat lookup and view update later, when the handler runs it.
        fragment.handler.post(new LocalSpeakRunnable(this, speaking));
    }

    public void onSpeakerChange(List<Integer> speakers) {
        Log.d(RandomChatRoomOnMicFragment.TAG, "onSpeakerChange speakers：" + speakers);
        // SpeakersUpdateRunnable applies the list to every other occupied seat when the handler
        // runs it.
        fragment.handler.post(new SpeakersUpdateRunnable(this, speakers));
    }

    public void onUserGiftCount(long roomId, int user, Map<Integer, Short> result) {
        // Gift counts for other rooms are ignored.
        if (roomId == fragment.roomController.getRoomId()) {
            fragment.adapter.setGiftUid(user);
            fragment.adapter.setGiftCount(result, true);
        }
    }
    /*************************    礼物等相关接口  *******************************/
    public void onGiftInfoResult(long roomId, int type, Map<Integer, Short> giftid_Quantity, byte isSendOut) {
        // Only type 200 is handled: a send-out flag of 0 sets the counts, and any other value
        // clears them by passing null and false.
        if (200 == type) {
            if (0 == isSendOut) {
                fragment.adapter.setGiftCount(giftid_Quantity, true);
            } else {
                fragment.adapter.setGiftCount(null, false);
            }

        }
    }

    @Override
    public void onNotifyRoomGift(long roomId, String noticeMsg, int chatRoomGiftRankCount) {
        if (fragment.roomController.getRoomId() == roomId) {
            Log.d(RandomChatRoomOnMicFragment.TAG, "onNotifyRoomGift information" + noticeMsg + ",room_flower_count" + chatRoomGiftRankCount);
            fragment.roomController.setFlowerRecvCount(chatRoomGiftRankCount);
            fragment.adapter.setFlowerChanged(true);
            fragment.adapter.notifyDataSetChanged();

            // Event type 9 carries the notice text into the controller's room events, after the
            // flower count and adapter are refreshed.
            RandomChatRoomEvent event = new RandomChatRoomEvent();
            event.mEventType = 9;
            event.setNoticeMsg(noticeMsg);
            fragment.roomController.addRoomEvent(event);
        }
    }
}
