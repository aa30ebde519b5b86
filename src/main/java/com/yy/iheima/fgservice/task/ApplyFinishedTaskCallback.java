/*
 * Handles the server's reply to applying for a finished task's reward. On full success it reads an
 * optional "fee" string from the reply map and records the gain through the TaskModel singleton.
 * Failures are checked in a fixed order: errorCode 12 first, then result codes 1, 2 and 3. Codes 2
 * and 3 also write EXPIRED or FINISH to the local task database, and any other combination is
 * dropped silently.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.module.task.TaskManager;

import java.util.Map;

class ApplyFinishedTaskCallback extends EmptyTaskListener {
    
    final TaskModel service;
    final long taskId;
    
    ApplyFinishedTaskCallback(TaskModel service, long taskId) {
        this.service = service;
        this.taskId = taskId;
    }

    @Override
    public void onTaskMapResult(boolean success, int errorCode, int result, Map map) throws RemoteException {
        // All three checks must pass: the success flag, errorCode 0 and result 0. A reply with
        // success true but a nonzero errorCode falls through to the failure branches.
        if (success && errorCode == 0
                && result == 0) {
            int fee = 0;
            if (map != null && map.containsKey("fee")) {
                try {
                    // A missing, non-String or non-numeric fee becomes 0 instead of aborting the
                    // gain update. For example, "abc" throws NumberFormatException and the gain is
                    // recorded with fee 0.
                    fee = Integer.valueOf((String) map.get("fee"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fee = 0;
                }
            }
            BaseLogger.debug(TaskModel.TAG, "applyFinishedTask() : success = " + success
                    + ", errorCode = " + errorCode + ", result = " + result + ", fee = " + fee);
            TaskModel.getInstance().updateTaskGain(taskId, true, fee);
        } else if (errorCode == 12) {
            // Because errorCode 12 is tested before any result code, it wins even when result is 2
            // or 3, so no status is written.
            BaseLogger.debug(TaskModel.TAG, "applyFinishedTask : errorCode = " + errorCode);
        } else if (result == 1) {
            BaseLogger.debug(TaskModel.TAG, "applyFinishedTask : Result.RESULT_APPLY_FEE_FAILED"); 
        } else if (result == 2) {
            //更新任务状态到DB
            TaskModel.getInstance().updateTaskStatusToDb(taskId, TaskManager.TaskStatus.EXPIRED);
            BaseLogger.debug(TaskModel.TAG, "applyFinishedTask : Result.RESULT_FAILED_EXPIRE");
        } else if (result == 3) {
            //更新任务状态到DB
            TaskModel.getInstance().updateTaskStatusToDb(taskId, TaskManager.TaskStatus.FINISH);
            BaseLogger.debug(TaskModel.TAG, "applyFinishedTask : Result.RESULT_FALIED_HAS_FINISHED");
        }
    }
}
