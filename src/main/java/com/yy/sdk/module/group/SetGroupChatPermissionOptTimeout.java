/*
 * Expires a permission-option update for group gid. It removes the seqId entry from the handler's
 * shared pending map and, if the entry was still pending, reports failure code 13 for gid with a
 * null map through onGroupToggleMap. It then clears the entry's tag and request.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class SetGroupChatPermissionOptTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    final long gid;
    SetGroupChatPermissionOptTimeout(
            GroupNewFeatureHandler groupNewFeatureHandler, int seq, long g) {
        super();
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gid = g;
    }
    
    @Override
    public void run() {
        // Removal, callback and clearing share one lock on the pending map, so they do not
        // interleave with other code locking it.
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(this.seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " setGroupChatPermissionOpt timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggleMap(false, 13, gid, null);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " setGroupChatPermissionOpt timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
