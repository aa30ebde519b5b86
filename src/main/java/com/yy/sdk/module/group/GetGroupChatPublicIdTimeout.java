/*
 * Expires a public-id fetch for group gid. If the seqId entry is still in the handler's shared
 * pending map, it is removed. Failure code 13 with a zero id and gid then goes to onGroupFlagTimed
 * before the entry is cleared.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class GetGroupChatPublicIdTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    final long gid;

    GetGroupChatPublicIdTimeout(GroupNewFeatureHandler groupNewFeatureHandler, int seq, long g) {
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
        gid = g;
    }

    @Override
    public void run() {
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupChatPublicIdReq timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupFlagTimed(false, 13, 0, gid);
                    }
                    // Clearing runs only when the callback did not throw; with a null callback the
                    // entry is simply removed and cleared.
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " getGroupChatPublicIdReq timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
