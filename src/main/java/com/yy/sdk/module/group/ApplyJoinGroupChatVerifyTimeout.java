/*
 * Handles the expiry of one pending join-verification request. When run, it takes the entry for
 * seqId out of the handler's shared pending map. If the entry was still there, it reports failure
 * code 13 through the handler's callback and clears the entry's fields.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class ApplyJoinGroupChatVerifyTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;

    ApplyJoinGroupChatVerifyTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
    }

    @Override
    public void run() {
        // Lookup, callback and clearing all happen while the pending map's lock is held.
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " applyJoinGroupChatVerify timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggled(false, 13, 0L);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " applyJoinGroupChatVerify timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
