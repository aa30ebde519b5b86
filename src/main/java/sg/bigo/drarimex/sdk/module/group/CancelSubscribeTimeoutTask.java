/*
 * Runs when a cancel-subscribe request goes unanswered too long. It claims the request from the
 * manager's shared pending map under that map's lock, and if the request held a Long chat id, it
 * passes that id with code 13 to the dispatcher's member-left callback.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class CancelSubscribeTimeoutTask implements Runnable {
    final int seqId;
    final GroupManager manager;

    CancelSubscribeTimeoutTask(GroupManager manager, int seqId) {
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
            // Masking prints the id as unsigned, so a seqId of -1 logs as 4294967295.
            AppLog.info("lorlator-group-xhalo", "[GroupManager]startcCancelSubScribeNumByGroupUserTimeout timeout seqId:" + (((long)seqId) & 0xffffffffL));
            Long chatId = (Long)request.callback;
            try {
                manager.callbackDispatcher.onMemberLeft(13, chatId.longValue());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
