/*
 * Handles a subscribe-number request that was not answered in time. It removes the request from
 * the manager's pending map under that map's lock. If the request held a Long chat id, it sends a
 * state change of 0 for that chat with code 13.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class SubscribeNumTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    SubscribeNumTimeoutTask(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized(manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (request != null && (request.callback instanceof Long)) {
            // The seqId is masked so it prints as unsigned, so -2 logs as 4294967294.
            AppLog.info("lorlator-group-xhalo", "[GroupManager]startSubscribeNumTimeout timeout seqId:" + (((long)seqId) & 0xffffffffL));
            Long chatId = (Long)request.callback;
            try {
                manager.callbackDispatcher.onMemberStateChanged(13, chatId.longValue(), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
