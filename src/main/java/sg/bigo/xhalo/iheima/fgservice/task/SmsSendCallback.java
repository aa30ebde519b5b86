/*
 * Maps the answer to a task status update into a result for the task. Any failure flag, non-zero
 * resultCode or non-zero extra ends with a failure result. For extra 2 and 3, the local task row
 * is first set to EXPIRED or FINISH. On success, it reads an optional fee from values, stores the
 * gain flag and fee locally, then reports the result given at construction.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.task.EmptyTaskListener;
import sg.bigo.drarimex.sdk.module.task.TaskManager;

class SmsSendCallback extends EmptyTaskListener {
    final InviteCommonContactTask task;
    final InviteCommonContactTask.Result result;

    SmsSendCallback(InviteCommonContactTask task, InviteCommonContactTask.Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void onUpdateResult(boolean res, int resultCode, int extra, @SuppressWarnings("rawtypes") Map values) throws RemoteException {
        // Any failure signal is handled here and returns early; extra codes other than 1 to 3
        // report an unknown error.
        if (!res || resultCode != 0 || extra != 0) {
            // resultCode 12 is tested before extra, so code 12 with extra 2 still reports an
            // unknown error and leaves the local status unchanged.
            // TaskModel.updateTaskStatusRemote sends code 12 with extra -1 when the service is
            // unbound, which lands in this branch.
            if (resultCode == 12) {
                task.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
            } else if (extra == 1) {
                task.notifyResult(false, InviteCommonContactTask.Result.RESULT_APPLY_FEE_FAILED, 0);
            } else if (extra == 2) {
                // The stored status is updated before notifyResult, so code notified afterwards
                // reads the new status from the provider.
                TaskModel.getInstance().updateTaskStatusLocal(task.taskId, TaskManager.TaskStatus.EXPIRED);

                task.notifyResult(false, InviteCommonContactTask.Result.RESULT_FAILED_EXPIRE, 0);
            }  else if (extra == 3) {
                TaskModel.getInstance().updateTaskStatusLocal(task.taskId, TaskManager.TaskStatus.FINISH);

                task.notifyResult(false, InviteCommonContactTask.Result.RESULT_FALIED_HAS_FINISHED, 0);
            } else {
                task.notifyResult(false, InviteCommonContactTask.Result.RESULT_ERROR_UNKOWN, 0);
            }

            return;
        }

        // The fee stays 0 when the key is missing, the value is not a String, or the text is not a
        // number. For example, "15" gives 15, while "abc" throws NumberFormatException, which is
        // caught, and the fee stays 0.
        int fee = 0;
        if (values != null && values.containsKey("fee")) {
            try {
                fee = Integer.valueOf((String) values.get("fee"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LevelLogUtil.debug("KEVIN",
                "onSmsSended() : onUpdateTask : success = " + res + ", errorCode = " + resultCode
                        + ", result = " + extra + ", fee = " + fee);
        // The row gets need_show_gain 1 and the fee before listeners are told of success.
        TaskModel.getInstance().updateGainAndFee(task.taskId, true, fee);

        task.notifyResult(true, result, fee);
    }
}
