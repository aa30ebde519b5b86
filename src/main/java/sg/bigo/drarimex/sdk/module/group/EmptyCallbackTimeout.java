/*
 * Takes the request for seqId out of the manager's pending map under its lock; dropping that entry
 * is the only effect, since the matched branch runs nothing.
 */
package sg.bigo.drarimex.sdk.module.group;

class EmptyCallbackTimeout implements Runnable {
    final int seqId;
    final GroupManager manager;

    EmptyCallbackTimeout(GroupManager manager, int seqId) {
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest uData;
        synchronized (manager.pendingRequests) {
            uData = manager.pendingRequests.remove(seqId);
        }
        if (uData != null && uData.callback instanceof GroupManager.LeaveRequest) {

        }
    }

}
