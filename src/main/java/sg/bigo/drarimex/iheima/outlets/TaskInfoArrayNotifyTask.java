/*
 * Runnable that forwards a fetch result to an ITaskListener's onFetchResult, passing the
 * incremental flag, limit, voting task id and TaskInfo array exactly as given to the constructor.
 * The array is stored by reference, not copied, and a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.task.ITaskListener;
import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

final class TaskInfoArrayNotifyTask implements Runnable {
    private ITaskListener cb;
    private boolean incremental;
    private int limit;
    private int votingTaskId;
    private TaskInfo[] taskInfos;

    TaskInfoArrayNotifyTask(ITaskListener cb, boolean incremental, int limit, int votingTaskId, TaskInfo[] taskInfos) {
        this.cb = cb;
        this.incremental = incremental;
        this.limit = limit;
        this.votingTaskId = votingTaskId;
        this.taskInfos = taskInfos;
    }

    @Override
    public void run() {
        try {
            cb.onFetchResult(incremental, limit, votingTaskId, taskInfos);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
