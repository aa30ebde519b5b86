/*
 * Expires a multi-group intro fetch. It removes the seqId entry from the handler's shared pending
 * map and, if the entry was still there, tells onGroupToggleNamedLong that it failed. The report
 * names only the first requested gid, and the entry is then cleared.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class GetGroupIntroTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    final long[] gids;

    GetGroupIntroTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq, long[] list) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gids = list;
    }

    @Override
    public void run() {
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupIntro timeout deal");
                    if (shakeHands.callback != null) {
                        // This needs gids to be non-null with at least one element; an empty array
                        // throws ArrayIndexOutOfBoundsException here.
                        shakeHands.callback.onGroupToggleNamedLong(false, null, gids[0]);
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
