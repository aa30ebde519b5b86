/*
 * Runs once the request timeout has passed for one fetch request and, if that request is still
 * pending, reports it to its listener as a failed fetch.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class FetchTaskTimeout implements Runnable{

    final TaskManager manager;
    final int seqId;

    FetchTaskTimeout(TaskManager manager, int seqId){
        this.manager = manager;
        this.seqId = seqId;
    }

    public void run() {

        TaskManager.TaskRecord record = null;
        // Only the first of this runnable or the matching response handler finds the record,
        // because both remove it under the map's lock; the later one sees null and does nothing.
        synchronized (manager.pendingRequests) {
            record = this.manager.pendingRequests.remove(seqId);
        }

        if(record != null) {
            ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);
            if(listener != null) {
                try {
                    // resCode 13 marks a timeout, while a server rejection is reported as 12 with
                    // the server's own code in retCode.
                    listener.onFetchResult(false, 13, 0, (TaskInfo[])null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
