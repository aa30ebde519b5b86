/*
 * Removes the callback registered for seqId and, if it is a history listener, reports error code
 * 13 to it.
 */
package com.yy.sdk.module.msg;

import android.os.RemoteException;

class PullHistoryErrorTask implements Runnable {
    final GroupMsgManager manager;
    final int seqId;

    PullHistoryErrorTask(GroupMsgManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    public void run() {
        // Once removed here, a later response with this seqId falls through to
        // handleMissedMessagesResponse in MissedGroupMsgResTask.
        Object listener = this.manager.requestCallbacks.remove(Integer.valueOf(this.seqId));
        if (listener != null && (listener instanceof PullHistoryMsgListener)) {
            try {
                ((PullHistoryMsgListener) listener).onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
