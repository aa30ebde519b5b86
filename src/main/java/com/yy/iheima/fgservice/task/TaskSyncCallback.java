/*
 * Merges a fetched task list into the local task provider. For a fully successful reply, stored
 * task ids are updated in place, and new ones are inserted only when their status is VALID. One
 * successful insert is enough to add a single notice chat message. Chat messages for a fixed id
 * are deleted when TaskModel reports no monthly invite tasks. A failed reply skips every write,
 * and each path calls the ActionCallback's onFinish exactly once.
 */
package com.yy.iheima.fgservice.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.RemoteException;

import com.yy.iheima.R;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.message.loader.ChatMsgManager;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.module.task.TaskManager;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.yymeet.content.TaskProvider;
import com.yy.yymeet.helper.ActionCallback;

import java.util.List;

class TaskSyncCallback extends EmptyTaskListener {

    final ActionCallback listener;
    final TaskModel parent;

    TaskSyncCallback(TaskModel parent, ActionCallback listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void onTaskInfosResult(boolean success, int ret, int errorCode,
            TaskInfo[] taskInfos) throws RemoteException {
        BaseLogger.debug(TaskModel.TAG, "syncValidTask : onFetchTask() :"
            + " success = " + success + ", errorCode = " + ret
            + ", result = " + errorCode + ", taskInfos.len = "
            + (taskInfos == null ? 0 : taskInfos.length));
        boolean hasValidTask = false;
        if (success && ret == 0 && errorCode == 0) {
            // An empty or missing list returns here, skipping the chat cleanup below.
            if (taskInfos == null || taskInfos.length == 0) {
                listener.onFinish();
                return;
            }
            BaseLogger.debug(TaskModel.TAG, "syncValidTask : taskinfos.length = "
                + taskInfos.length);
            List<Long> allTaskIds = parent.getAllTaskIds();
            ContentResolver resolver = parent.context.getContentResolver();
            int rowCount = 0;
            Uri insertUri;
            for (TaskInfo taskInfo : taskInfos) {
                BaseLogger.debug(TaskModel.TAG, "syncValidTask : taskInfo = "
                    + taskInfo);
                if (allTaskIds != null && allTaskIds.contains(taskInfo.mTaskId)) {
                    // The row keeps its gained minutes that are not shown yet.
                    ContentValues values = parent.toContentValues(taskInfo);
                    values.remove("need_show_gain");
                    // fee is removed too, so an update leaves the stored fee unchanged.
                    values.remove("fee");
                    rowCount = resolver.update(TaskProvider.TASK_URI, values,
                            "task_id=?",
                            new String[] { String.valueOf(taskInfo.mTaskId)});
                    BaseLogger.debug(TaskModel.TAG, "syncValidTask() : update rowCount = " + rowCount);
                } else {
                    // Unstored tasks with any status other than VALID are ignored.
                    if (taskInfo.mStatus == TaskManager.TaskStatus.VALID
                            .getTaskStatus()) {
                        insertUri = resolver.insert(TaskProvider.TASK_URI,
                                parent.toContentValues(taskInfo));
                        BaseLogger.debug(TaskModel.TAG, "syncValidTask() : insert uri = " + insertUri);
                        // Only a non-null insert uri counts as a new valid task.
                        if (insertUri != null) {
                            hasValidTask = true;
                        }
                    }
                }
            }
            
            // Checked on every successful non-empty sync, whether or not anything was inserted.
            if (parent.getMonthlyInviteTaskCount() == 0){
                MessageUtils.deleteChatMessages(parent.context,
                        20002L);
            }
            // At most one notice per sync, however many tasks were inserted.
            if (hasValidTask) {
                YYMessage msg = MessageUtils.addNoticeMessage(parent.context,
                    true, parent.context.getString(R.string.task_msg_content));
                ChatMsgManager.getInstance().addMsg(msg);
            }
        }
        // Also reached on failure, so the caller is always finished.
        listener.onFinish();
    }

}
