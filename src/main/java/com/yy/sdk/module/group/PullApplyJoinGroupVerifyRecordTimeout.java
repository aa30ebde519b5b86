/*
 * Expires a pull of join-verification records. If the seqId entry is still in the handler's shared
 * pending map, it is removed and onJoinApplicationsChanged gets failure code 13 with a null record
 * list. The entry's tag and request are then cleared.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class PullApplyJoinGroupVerifyRecordTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;

    PullApplyJoinGroupVerifyRecordTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
    }

    @Override
    public void run() {
        // The lock is held through the callback as well.
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout deal");
                    if (shakeHands.callback != null) {
                        // Receivers must accept null here rather than an empty list.
                        shakeHands.callback.onJoinApplicationsChanged(false, 13, null);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " pullApplyJoinGroupVerifyRecord timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
