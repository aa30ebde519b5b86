/*
 * Handles the common-contact upload result. Full success stores the monthly invite count and the
 * suggestion time, then fetches monthly invite tasks for the returned task id. A failure with
 * result 2 records the returned phones as filtered and reruns the suggestion after one second. A
 * failure with result 1 only stores the suggestion time.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.module.task.TaskManager;

import java.util.List;

class UploadCallback extends EmptyTaskListener {
    final UidQueryCallback owner;

    UploadCallback(UidQueryCallback uidQueryCallback) {
        owner = uidQueryCallback;
    }

    @Override
    public void onTaskListResult(boolean success, int ret, int result,
            long taskId, List phones) throws RemoteException {
        BaseLogger.debug(TaskModel.TAG, "suggestCommonContactTaskIfNeed() : onUploadCommonContact()"
                + " : success = " + success + ", errorCode = " + ret
                + ", result = " + result);
        // Other combinations, such as success with a nonzero ret, change nothing.
        if (success && ret == 0 && result == 0) {
            // The count is the size of the list given to UidQueryCallback; five uploaded phones
            // store 5.
            owner.parent.saveMonthlyInviteCount(owner.phones.size());
            // 保存上传通讯录的时间
            owner.parent.saveSuggestTime();

            // 查询新的任务
            owner.parent.queryTasks(0, TaskManager.TaskType.MONTHLY_INVITE, null,
                    new InviteTaskFetchCallback(this, taskId));
            
        } else if (!success && result == 2) {
            // 过滤已注册的号码
            owner.listener.addFilteredPhones(phones);
            // 再次删选号码之后重新校对UID
            owner.parent.mainHandler.postDelayed(new RetryRunnable(this), 1000L);
        } else if (!success && result == 1){
            owner.parent.saveSuggestTime();
        }
    }
}
