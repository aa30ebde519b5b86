/*
 * Maps the server's reply about a sent invite SMS onto the task's notifyResult. On full success it
 * parses the fee, records the gain through the TaskModel singleton, and reports the Result given
 * at construction with that fee. Failures are tested in order: errorCode 12, then taskResult 1, 2
 * and 3, then anything else. Codes 2 and 3 persist EXPIRED or FINISH before notifying, and every
 * failure reports fee 0.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.iheima.fgservice.task.InviteCommonContactTask.Result;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.module.task.TaskManager;

import java.util.Map;

class SmsSendedCallback extends EmptyTaskListener {

    final InviteCommonContactTask task;
    final Result result;
    
    SmsSendedCallback(InviteCommonContactTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onTaskMapResult(boolean success, int errorCode, int taskResult, Map map) throws RemoteException {
        if (success && errorCode == 0
                && taskResult == 0) {
            int fee = 0;
            if (map != null && map.containsKey("fee")) {
                try {
                    // A missing, non-String or unparsable fee falls back to 0. For example, "12x"
                    // records and reports a gain of 0.
                    fee = Integer.valueOf((String) map.get("fee"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fee = 0;
                }
            }
            BaseLogger.debug("MORGAN", "onSmsSended() : onUpdateTask : success = " + success
                    + ", errorCode = " + errorCode + ", result = " + taskResult
                    + ", fee = " + fee);
            // The gain is stored before listeners are notified, so code reacting to the result
            // sees the updated totals.
            TaskModel.getInstance().updateTaskGain(task.taskId, true, fee);
            task.notifyResult(true, result, fee);
        } else if (errorCode == 12) {
            // errorCode 12 takes precedence over any taskResult value and is reported the same way
            // as an unknown error.
            task.notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
        } else if (taskResult == 1) {
            task.notifyResult(false, Result.RESULT_APPLY_FEE_FAILED, 0);
        } else if (taskResult == 2) {
            //更新任务状态到DB
            TaskModel.getInstance().updateTaskStatusToDb(task.taskId, TaskManager.TaskStatus.EXPIRED);
            task.notifyResult(false, Result.RESULT_FAILED_EXPIRE, 0);
        } else if (taskResult == 3) {
            //更新任务状态到DB
            TaskModel.getInstance().updateTaskStatusToDb(task.taskId, TaskManager.TaskStatus.FINISH);
            task.notifyResult(false, Result.RESULT_FALIED_HAS_FINISHED, 0);
        } else {
            // Every combination not matched above still notifies the task, so each reply produces
            // exactly one notifyResult call.
            task.notifyResult(false, Result.RESULT_ERROR_UNKOWN, 0);
        }
    }
}
