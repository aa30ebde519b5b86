/*
 * Expires one pending verify-opinion request. It removes the seqId entry from the handler's shared
 * pending map and, only if the entry was still pending, reports failure code 13 with zero and null
 * placeholders through onGroupToggleNamed.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class ApplyJoinGroupVerifyOpinionTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;

    ApplyJoinGroupVerifyOpinionTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
    }

    @Override
    public void run() {
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            // A null entry means it is no longer pending, and nothing is reported.
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " applyJoinGroupVerifyOpinion timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggleNamed(false, 13, 0L, 0, 0, null, 0);
                    }
                    // These steps are skipped if the callback throws RemoteException, though the
                    // entry has already left the map by then.
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " applyJoinGroupVerifyOpinion timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
