/*
 * Runnable that forwards an update to an ITaskListener's onUpdateResult with the incremental flag,
 * limit and voting task id, plus a raw Map of detail. The map is kept by reference, not copied,
 * until run, and a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.task.ITaskListener;

final class TaskMapNotifyTask implements Runnable {
    private ITaskListener cb;
    private boolean incremental;
    private int limit;
    private int votingTaskId;
    private Map votingTaskDetail;

    TaskMapNotifyTask(ITaskListener cb, boolean incremental, int limit, int votingTaskId, Map votingTaskDetail) {
        this.cb = cb;
        this.incremental = incremental;
        this.limit = limit;
        this.votingTaskId = votingTaskId;
        this.votingTaskDetail = votingTaskDetail;
    }

    @Override
    public void run() {
        try {
            cb.onUpdateResult(incremental, limit, votingTaskId, votingTaskDetail);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
