package com.yy.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

/**
 * Hands all extras of a group to the group listener on the main thread, with its values as received.
 */
class ChatRoomAllAttrsTask implements Runnable {
    final long groupId;
    final Map extras;
    final Map extras2;
    final Map extras3;
    final long seq;
    final int pyyUri;

    final GroupCallbackDispatcher owner;

    ChatRoomAllAttrsTask(GroupCallbackDispatcher owner, long groupId, Map extras, Map extras2, Map extras3, long seq, int pyyUri) {
        this.owner = owner;
        this.groupId = groupId;
        this.extras = extras;
        this.extras2 = extras2;
        this.extras3 = extras3;
        this.seq = seq;
        this.pyyUri = pyyUri;
    }

    @Override
    public void run() {
        // The maps are passed on as received, with no copy made here. The service is read when the
        // runnable runs, and a RemoteException is printed and dropped.
        try {
            owner.service.onGroupAllExtrasChanged(groupId, extras, extras2, extras3, seq, pyyUri);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
