/*
 * Runnable that, when run, logs and then forwards a group id, an operation byte and two ints to
 * the dispatcher's service as onGroupByteCountsChanged, printing any RemoteException.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class UserMicOperateTask implements Runnable {
    final GroupCallbackDispatcher dispatcher;
    final long groupId;
    final byte operation;
    final int micIndex;
    final int micValue;

    UserMicOperateTask(GroupCallbackDispatcher dispatcher, long groupId, byte operation, int micIndex, int micValue) {
        this.dispatcher = dispatcher;
        this.groupId = groupId;
        this.operation = operation;
        this.micIndex = micIndex;
        this.micValue = micValue;
    }

    @Override
    public void run() {
        BaseLogger.debug("GroupLet", "call back,onUserMicOperateRes");
        try {
            // micIndex and micValue are both ints, so a swap would still compile; they must stay
            // in this order.
            this.dispatcher.service.onGroupByteCountsChanged(this.groupId, this.operation, this.micIndex, this.micValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
