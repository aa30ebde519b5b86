/*
 * Expires a combined info-and-permission fetch for group gid. It removes the seqId entry from the
 * handler's shared pending map and, if the entry was still pending, reports failure code 13 for
 * gid through onGroupToggleFull with zero and null fields. It then clears the entry.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class GetGroupInfoAndPermissionTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    final long gid;
    
    GetGroupInfoAndPermissionTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq, long g) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gid = g;
    }
    
    @Override
    public void run() {
        synchronized (shakeHands.pending) {
            // This returns null if the entry has already been taken out, in which case nothing is
            // reported.
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggleFull(false, 13, gid, 0, null, null, 0, 0, 0, 0);
                    }
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupInfoAndPermission timeout exception");
                    e.printStackTrace();
                }
            }
        }
    }
}
