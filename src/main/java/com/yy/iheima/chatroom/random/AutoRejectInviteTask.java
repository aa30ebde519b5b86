/*
 * Delayed task that declines a pending group invitation the user has not answered in time, then
 * closes the invite dialog.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.GroupLet;

class AutoRejectInviteTask implements Runnable {

    final RandomRoomGroupController owner;

    AutoRejectInviteTask(RandomRoomGroupController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.inviteDialog != null) {
            try {
                long gid = owner.inviteDialog.getGid();
                int invitor = owner.inviteDialog.getInvitor();
                BaseLogger.debug("GroupCreateModel", "auto reject invite. replyInviteRandomRoom");
                // Option byte 1 is the same value onInviteReply sends for a rejection.
                GroupLet.createRandomRoomGroupWithOptions(owner.roomId, gid, invitor, (byte) 1);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Dismiss still runs when the reply call fails with YYServiceUnboundException.
            owner.inviteDialog.dismiss();
        }
    }
}
