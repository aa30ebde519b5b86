/*
 * Shows the owner avatar when the given uid list contains the room owner, and makes it INVISIBLE
 * otherwise so it keeps its layout space. Nothing changes when the list is null or the current
 * user is the owner, and any exception thrown inside is caught and dropped.
 */
package com.yy.iheima.chatroom;

import java.util.List;

class OwnerMembershipTask implements Runnable {
    final ChatRoomCallListener outer;
    final List uidList;

    OwnerMembershipTask(ChatRoomCallListener outer, List uidList) {
        this.outer = outer;
        this.uidList = uidList;
    }

    @Override
    public void run() {
        try {
            if ((uidList != null) && (outer.activity.roomInfo.ownerUid != outer.activity.myUid)) {
                if (uidList.contains(Integer.valueOf(outer.activity.roomInfo.ownerUid))) {
                    outer.activity.ownerAvatar.setVisibility(android.view.View.VISIBLE);
                } else {
                    outer.activity.ownerAvatar.setVisibility(android.view.View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
