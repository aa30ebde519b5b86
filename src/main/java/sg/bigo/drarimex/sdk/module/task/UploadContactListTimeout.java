/*
 * Fires when a contact list upload has gone unanswered for the request timeout and reports a
 * failure to its listener if the record is still pending.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.NetworkUtil;

class UploadContactListTimeout implements Runnable{

    final TaskManager manager;
    final int seqId;

    UploadContactListTimeout(TaskManager manager, int seqId){
        this.manager = manager;
        this.seqId = seqId;
    }

    @Override
    public void run() {

        TaskManager.TaskRecord record = null;
        synchronized (manager.pendingRequests) {
            // Removing under the shared lock ensures either this runnable or the response handler
            // delivers the result, never both.
            record = manager.pendingRequests.remove(seqId);
        }
        if(null != record) {
            ITaskListener listener = NetworkUtil.safeCast(record.listener, ITaskListener.class);
            if(null != listener) {
                try {
                    // A timeout carries resCode 13, taskId 0 and a null invalid phone list, since
                    // no response was received.
                    listener.onUploadResult(false, 13, 0, 0L, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
