/*
 * When run, clears the request id and the media-join timer flag of a GroupCallImpl, reports an
 * event, and tells the group event listener the media server change with no server info.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.proto.call.PYYMediaServerInfo;
import com.yy.sdk.util.BaseLogger;

import sg.bigo.svcapi.report.SvcRequest;

class JoinMediaChannelTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;

    JoinMediaChannelTimeoutTask(GroupCallImpl callImpl) {
        this.callImpl = callImpl;
    }

    @Override
    public void run() {
        BaseLogger.warn("lorlator-group", "[GroupCallImpl] mJoinMediaChannelTimeoutTask sid=" + this.callImpl.mSid);
        // Both fields are reset before the listener call, so they stay reset even if that call
        // throws.
        this.callImpl.mReqId = 0;
        this.callImpl.mJoinMediaTimerSet = false;
        SvcRequest request = new SvcRequest(4, 1, 5064);
        this.callImpl.mReporter.report(request);
        try {
            // Success moves the state to END; a RemoteException leaves the group call through
            // leaveGroupCall instead.
            this.callImpl.mGroupEventListener.onGroupMediaServerChanged(13, this.callImpl.mgGroupId, this.callImpl.mSid, (PYYMediaServerInfo) null);
            this.callImpl.mState = GroupCallImpl.SignalState.GCST_END;
        } catch (RemoteException e) {
            e.printStackTrace();
            this.callImpl.leaveGroupCall(this.callImpl.mgGroupId);
        }
    }
}
