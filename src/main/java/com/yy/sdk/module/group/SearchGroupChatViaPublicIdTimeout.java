/*
 * Expires a search by public id. It removes the seqId entry from the handler's shared pending map
 * and, if the entry was still pending, reports failure code 13 through onGroupToggleStrings with
 * zero and null in place of a result. It then clears the entry.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;

class SearchGroupChatViaPublicIdTimeout implements Runnable {
    final GroupNewFeatureHandler shakeHands;
    final int seqId;
    SearchGroupChatViaPublicIdTimeout(GroupNewFeatureHandler groupNewFeatureHandler,
            int seq) {
        super();
        shakeHands = groupNewFeatureHandler;
        seqId = seq;
    }
    
    @Override
    public void run() {
        synchronized (shakeHands.pending) {
            GroupNewFeatureHandler.PendingRequest req = shakeHands.pending.remove(Integer.valueOf(this.seqId));
            if (req != null) {
                try {
                    BaseLogger.i("GroupNewFeatureShakeHands", " searchGroupChatViaPublicId timeout deal");
                    if (shakeHands.callback != null) {
                        shakeHands.callback.onGroupToggleStrings(false, 13, 0L, 0, null, null, 0);
                    }
                    // Clearing is skipped when the callback throws RemoteException; the entry is
                    // already out of the map either way.
                    req.tag = null;
                    req.request = null;
                } catch (RemoteException e) {
                    BaseLogger.i("GroupNewFeatureShakeHands", " searchGroupChatViaPublicId timeout ");
                    e.printStackTrace();
                }
            }
        }
    }
}
