/*
 * Wraps a task-status update reply: the status is written locally only when success is true and
 * both errorCode and result are 0, and otherwise the failure is logged. The wrapped listener, when
 * given, receives the same reply in every case.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.task.EmptyTaskListener;
import sg.bigo.drarimex.sdk.module.task.TaskManager;

class TaskStateCallback extends EmptyTaskListener {
    final EmptyTaskListener callback;
    final TaskModel owner;
    final long taskId;
    final TaskManager.TaskStatus status;

    TaskStateCallback(TaskModel o, long taskId, TaskManager.TaskStatus status, EmptyTaskListener cb) {
        owner = o;
        this.taskId = taskId;
        this.status = status;
        callback = cb;
    }

    @Override
    public void onUpdateResult(boolean success, int errorCode, int result, Map maxUpdateTimestamp)
            throws RemoteException {
        if (success && errorCode == 0 && result == 0) {
            owner.updateTaskStatusLocal(taskId, status);
        } else {
            LevelLogUtil.debug(TaskModel.TAG, "updateTaskState() : failed, errorCode = " + errorCode
                    + ", result = " + result);
        }
        if (callback != null) {
            // Forwarding happens after the local write, so the wrapped listener sees the local
            // status already updated on success.
            callback.onUpdateResult(success, errorCode, result, maxUpdateTimestamp);
        }
    }
}
