/*
 * Fires when an update request has gone unanswered for the request timeout and reports a failure
 * to its listener, but only if the record is still pending.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

class UpdateTaskTimeout implements Runnable{

    final TaskManager manager;
    final int seqId;

    UpdateTaskTimeout(TaskManager manager, int seqId){
        this.manager = manager;
        this.seqId = seqId;
    }

    public void run() {

        TaskManager.TaskRecord record = null;
        synchronized (manager.pendingRequests) {
            // Taking the record out under the map's lock leaves nothing for a late response to
            // deliver; if the response came first, the record is already gone.
            record = this.manager.pendingRequests.remove(seqId);
        }

        if(record != null) {
            ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);
            if(listener != null) {
                try {
                    // resCode 13 with a null extra map marks a timeout, unlike server failures,
                    // which are reported as 12.
                    listener.onUpdateResult(false, 13, 0, (Map)null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
