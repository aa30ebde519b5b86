/*
 * Handles the timeout of a media permission update. It removes the pending entry under the map's
 * lock, and when that entry is an Integer, it reports a member change with code 13 and -1 for the
 * id given to the constructor.
 */
package sg.bigo.drarimex.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class MediaPermissionTimeoutTask implements Runnable {
    final int seqId;
    /**
     * This value is read only when an Integer entry is still pending, and in that case it must be
     * non-null or longValue throws.
     */
    final Long value;
    final GroupManager manager;

    MediaPermissionTimeoutTask(GroupManager manager, int seqId, Long value) {
        this.manager = manager;
        this.seqId = seqId;
        this.value = value;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request;
        synchronized(manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seqId));
        }
        if (request != null && (request.callback instanceof Integer)) {
            AppLog.info("lorlator-group-xhalo", "[GroupManager]startUpdateGroupMediaPermissionTimeout timeout seqId:" + (((long)seqId) & 0xffffffffL));
            try {
                manager.callbackDispatcher.onMemberChangeW(13, value.longValue(), -1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
