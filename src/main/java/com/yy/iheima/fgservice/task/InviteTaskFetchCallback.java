/*
 * Handles the monthly-invite task list fetched after a successful upload. On a fully successful
 * reply with a non-null array, it posts a task notice chat message. It then saves to the database
 * only the TaskInfo whose id matches the uploaded task id. The context is reached through
 * UploadCallback, then UidQueryCallback, then TaskModel.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.iheima.R;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.protocol.task.TaskInfo;

class InviteTaskFetchCallback extends EmptyTaskListener {
    final long taskId;
    final UploadCallback owner;

    InviteTaskFetchCallback(UploadCallback uploadCallback, long taskId) {
        owner = uploadCallback;
        this.taskId = taskId;
    }

    @Override
    public void onTaskInfosResult(boolean success, int ret, int result,
            TaskInfo[] taskInfos) throws RemoteException {

        if (success && ret == 0 && result == 0 && taskInfos != null) {
            // The notice is added even when no entry matches taskId or the array is empty.
            YYMessage msg = MessageUtils.addNoticeMessage(
                    owner.owner.parent.context, false,
                    owner.owner.parent.context.getString(R.string.task_msg_content));
            ChatMsgManager.getInstance().addMsg(msg);
            
            for (TaskInfo taskInfo : taskInfos) {
                if (taskInfo.mTaskId != taskId) {
                    continue;
                }

                owner.owner.parent.saveTaskToDb(taskInfo);
                // Stops at the first match, so a repeated id later in the array is not saved.
                return;
            }
        }
    }
}
