/*
 * Confirms a task status change with the server before applying it locally. Only when success is
 * true, errorCode is 0 and result is 0 is the target status written to the local database through
 * the owning TaskModel; otherwise the failure is logged. The optional listener is then given the
 * original arguments in either case.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.module.task.TaskManager.TaskStatus;

import java.util.Map;

class UpdateTaskStateCallback extends EmptyTaskListener {
    
    final TaskModel service;
    final long taskId;
    final TaskStatus status;
    final EmptyTaskListener callback;
    
    UpdateTaskStateCallback(TaskModel service, long taskId, TaskStatus status,
            EmptyTaskListener callback) {
        this.service = service;
        this.taskId = taskId;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onTaskMapResult(boolean success, int errorCode, int result, Map map)
            throws RemoteException {
        if (success && errorCode == 0
                && result == 0) {
            // The local row changes only after server confirmation, so a failed request leaves the
            // previous status in the database.
            service.updateTaskStatusToDb(taskId, status);
        } else {
            BaseLogger.debug(TaskModel.TAG, "updateTaskState() : failed, errorCode = " + errorCode
                    + ", result = " + result);
        }
        // The relay runs after the database write, so a listener can read the new status.
        if (callback != null)
            callback.onTaskMapResult(success, errorCode, result, map);
    }
}
