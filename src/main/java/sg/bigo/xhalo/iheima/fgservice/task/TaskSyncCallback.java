/*
 * Merges the tasks returned by a fetch into the local task provider. On a reply with success true
 * and errorCode and result 0, tasks already stored locally are updated, and tasks not stored yet
 * are inserted only when their status is VALID. Afterwards, chat messages under id 20002 are
 * deleted when owner reports no active tasks, and a system notice is added when any insert
 * returned a URI.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.util.SimpleCallback;
import sg.bigo.drarimex.content.TaskProvider;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.task.EmptyTaskListener;
import sg.bigo.drarimex.sdk.module.task.TaskManager;
import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

class TaskSyncCallback extends EmptyTaskListener {
    final SimpleCallback callback;
    final TaskModel owner;

    TaskSyncCallback(TaskModel o, SimpleCallback cb) {
        owner = o;
        callback = cb;
    }

    @Override
    public void onFetchResult(boolean success, int errorCode, int result, TaskInfo[] taskInfos)
            throws RemoteException {
        LevelLogUtil.debug(TaskModel.TAG,
                "syncValidTask : onFetchTask() : success = " + success + ", errorCode = "
                        + errorCode + ", result = " + result + ", taskInfos.len = "
                        + (taskInfos != null ? taskInfos.length : 0));
        // Any other reply skips the merge and falls through to the final onSuccess call.
        if (success && errorCode == 0 && result == 0) {
            if (taskInfos == null || taskInfos.length == 0) {
                // An empty or null list changes nothing, including the message cleanup.
                callback.onSuccess();
                return;
            }

            LevelLogUtil.debug(TaskModel.TAG, "syncValidTask : taskinfos.length = " + taskInfos.length);

            // Ids are read once before the loop, so a task id listed twice in taskInfos that was
            // not stored before is inserted twice when its status is VALID.
            List<Long> taskIds = owner.getAllTaskIds();
            ContentResolver resolver = owner.context.getContentResolver();
            boolean isAdd = false;
            for (TaskInfo taskInfo : taskInfos) {
                LevelLogUtil.debug(TaskModel.TAG, "syncValidTask : taskInfo = " + taskInfo);
                if (taskIds != null && taskIds.contains(Long.valueOf(taskInfo.mTaskId))) { // 本地已经存在
                    // The row keeps its gained minutes that are not shown yet.
                    ContentValues values = owner.toContentValues(taskInfo);
                    values.remove("need_show_gain");
                    values.remove("fee");
                    int rowCount = resolver
                            .update(TaskProvider.CONTENT_URI,
                                    values,
                                    "task_id=?", new String[] {
                                        String.valueOf(taskInfo.mTaskId)
                                    });
                    LevelLogUtil.debug(TaskModel.TAG,
                            "syncValidTask() : update rowCount = " + rowCount);
                } else if (taskInfo.mStatus == TaskManager.TaskStatus.VALID.getTaskStatus()) {
                    Uri uri = resolver.insert(TaskProvider.CONTENT_URI,
                            owner.toContentValues(taskInfo));
                    LevelLogUtil.debug(TaskModel.TAG, "syncValidTask() : insert uri = " + uri);
                    if (uri != null) {
                        isAdd = true;
                    }
                }
            }

            // 没有进行中的任务时,删除任务消息
            final int activeCount = owner.getActiveTaskCount();
            // Counted after the merge loop, so tasks inserted or updated here are included.
            boolean shouldDelete = activeCount == 0;
            if (shouldDelete) {
                MessageUtils.deleteChatMessages(owner.context, 20002L);
            }

            if (isAdd) {
                YYMessage msg = MessageUtils.createSystemNotice(owner.context, true,
                        owner.context.getString(R.string.xhalo_task_msg_content));
                ChatHistoryLoader.getInstance().addNewMessage(msg);
            }
        }
        // Runs for failed fetches too, so the wrapped callback gets onSuccess on every path and
        // onFailure is never called here.
        callback.onSuccess();
    }
}
