/*
 * Expires a single-group intro fetch. If the seqId entry is still pending in the handler's shared
 * map, it is removed and failure code 13 for gid goes to onGroupVisibilityChanged. The entry's tag
 * and request are then cleared.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class GetGroupIntroByIdTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    final long gid;

    GetGroupIntroByIdTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq, long g) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gid = g;
    }

    @Override
    public void run() {
        // The whole check, report and clear sequence holds the pending map's lock, so this task
        // reports the entry at most once.
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupIntro timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupVisibilityChanged(false, 13, gid);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupIntro timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
