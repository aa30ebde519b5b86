package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.BaseLogger;

/**
 * When run, clears the request id and the reget timer flag, then tells the listener of an assigned
 * media server with no server info.
 */
class RegetMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;

    RegetMediaChannelTimeoutTask(GroupCallImpl callImpl) {
        this.callImpl = callImpl;
    }

    @Override
    public void run() {
        BaseLogger.warn("lorlator-group", "[GroupCallImpl] mRegetMediaChannelTimeoutTask gid=" + this.callImpl.mgGroupId + ", sid=" + this.callImpl.mSid);
        this.callImpl.mReqId = 0;
        this.callImpl.mRegetMediaTimerSet = false;
        // Unlike the two join timeouts, a failure here is only printed: the state is not changed
        // and the call is not left.
        try {
            this.callImpl.mGroupEventListener.onGroupMediaServerAssigned(13, this.callImpl.mgGroupId, this.callImpl.mSid, (PYYMediaServerInfo) null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
