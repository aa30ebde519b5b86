package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.proto.call.PYYMediaServerInfo;

/**
 * Hands the media server given to a group to the group listener on the main thread, with its values as received.
 */
class MediaServerYRunnable implements Runnable {
    final int resultCode;
    final long sessionId;
    final int role;
    final PYYMediaServerInfo info;

    final GroupCallbackDispatcher owner;

    MediaServerYRunnable(GroupCallbackDispatcher owner, int resultCode, long sessionId, int role, PYYMediaServerInfo info) {
        this.owner = owner;
        this.resultCode = resultCode;
        this.sessionId = sessionId;
        this.role = role;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            owner.service.onGroupMediaServerAssigned(resultCode, sessionId, role, info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
