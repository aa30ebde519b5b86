/*
 * When run, marks the join timer of a GroupCallImpl as no longer set, reports an event carrying
 * the call's sid, and tells the group event listener.
 */
package com.yy.sdk.module.group.call;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

import sg.bigo.svcapi.report.SvcRequest;

class JoinGroupCallTimeoutTask implements Runnable {
    final GroupCallImpl callImpl;

    JoinGroupCallTimeoutTask(GroupCallImpl callImpl) {
        this.callImpl = callImpl;
    }

    @Override
    public void run() {
        BaseLogger.warn("lorlator-group", "[GroupCallImpl] mJoinGroupCallTimeoutTask gid=" + this.callImpl.mgGroupId);
        this.callImpl.mJoinTimerSet = false;
        SvcRequest request = new SvcRequest(9, 1, 15491);
        // The mask reports the int sid as its unsigned value, so sid -1 is sent as 4294967295.
        request.putExtra("seqId", String.valueOf(4294967295L & this.callImpl.mSid));
        this.callImpl.mReporter.report(request);
        try {
            // The state moves to END only if the listener call returns; on RemoteException the
            // call is left through leaveGroupCall instead.
            this.callImpl.mGroupEventListener.onGroupPrivilegeChanged(13, this.callImpl.mgGroupId, this.callImpl.mSid);
            this.callImpl.mState = GroupCallImpl.SignalState.GCST_END;
        } catch (RemoteException e) {
            e.printStackTrace();
            this.callImpl.leaveGroupCall(this.callImpl.mgGroupId);
        }
    }
}
