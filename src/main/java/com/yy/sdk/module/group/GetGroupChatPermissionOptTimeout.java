/*
 * Expires a permission-option fetch for group gid. It removes the seqId entry from the handler's
 * shared pending map and, if the entry was still pending, reports failure code 13 for gid through
 * onGroupToggleDetail with zeroed fields. It then clears the entry.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class GetGroupChatPermissionOptTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    /**
     * This value is passed back to the callback; the lookup uses only seqId.
     */
    final long gid;
    GetGroupChatPermissionOptTimeout(
            GroupNewFeatureHandler groupNewFeatureHandler, int seq, long g) {
        super();
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gid = g;
    }
    
    @Override
    public void run() {
        // The callback runs inside the lock, so other users of the pending map wait until it
        // returns.
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(this.seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupChatPermissionOpt timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggleDetail(false, 13, gid, 0, 0, 0, 0);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupChatPermissionOpt timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
