/*
 * Keeps the member controller's uid list in step with membership changes in the room. Joining uids
 * that fall within the pages already loaded are added. Leaving uids are dropped from both the
 * shown list and the pending set. A redraw is scheduled only when the shown list changed.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.chat.call.GroupCallEventStub;
import com.yy.sdk.util.BaseLogger;

import java.util.Map;
import java.util.Set;

class ChatRoomMemStatusCallback extends GroupCallEventStub {
    final ChatRoomChooseMemberOnMicActivity.MemberController memberCallbackOwner;

    ChatRoomMemStatusCallback(ChatRoomChooseMemberOnMicActivity.MemberController memberCallbackOwner) {
        this.memberCallbackOwner = memberCallbackOwner;
    }

    @Override
    public void onRoomInfoUpdated(long roomId, Map joinMembers, Map memberOpTimes, Map
            leftMembers, long syncTime, int requestId) {
        BaseLogger.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onChatroomMemStatusChange()");
        boolean hasUpdate = false;
        if (joinMembers != null && joinMembers.keySet() != null) {
            for (int uid : (Set<Integer>) joinMembers.keySet()) {
                // only members below the last loaded uid belong to the pages already shown
                if (memberCallbackOwner.lastUid == -1 || (uid < memberCallbackOwner.lastUid)) {
                    memberCallbackOwner.userUids.add(uid);
                    hasUpdate = true;
                }
            }
        }
        if (leftMembers != null && leftMembers.keySet() != null && leftMembers.keySet().size() > 0) {
            for (Integer uid : (Set<Integer>) leftMembers.keySet()) {
                if (memberCallbackOwner.userUids.remove(uid)) {
                    hasUpdate = true;
                }
            }
            // Removal from pendingUids runs under that set's own lock, and this removal alone
            // never sets hasUpdate.
            synchronized (memberCallbackOwner.pendingUids) {
                memberCallbackOwner.pendingUids.removeAll(leftMembers.keySet());
            }
        }
        // If no uid was added or removed, no redraw is scheduled.
        if (hasUpdate) {
            memberCallbackOwner.scheduleUpdate();
        }
    }
}
