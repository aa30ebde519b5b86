/*
 * Expires a request whose pending entry holds a group id. It removes the seqId entry from the
 * manager's pendingRequests and, when the entry is a Long, reports failure code 13 for that gid
 * through onGroupMemberTyping.
 */
package com.yy.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;

class SendLongTimeout implements Runnable {
    final GroupManager manager;
    final int seqId;
    
    SendLongTimeout(GroupManager groupManager, int seq) {
        manager = groupManager;
        seqId = seq;
    }
    
    @Override
    public void run() {
        GroupManager.PendingRequest info = null;
        synchronized (manager.pendingRequests) {
            info = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (info != null && (info.info instanceof Long)) {
            Long gid = (Long) info.info;
            try {
                manager.mGroupDBHandler.onGroupMemberTyping(13, gid.longValue());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Any removed entry, whatever its type, also sends one SvcRequest to the stat reporter.
        if (info != null) {
            SvcRequest req = new SvcRequest(2, 1, 515715);
            manager.mAppStatReporter.report(req);
        }
    }
}
