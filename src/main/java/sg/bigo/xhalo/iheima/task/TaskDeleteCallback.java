/*
 * Completion callback for a task deletion request. It logs the outcome and stops if the activity
 * is finishing. Otherwise it removes the task from the adapter on success, hides the progress
 * dialog either way, and closes the activity once no groups remain.
 */
package sg.bigo.xhalo.iheima.task;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.task.EmptyTaskListener;

class TaskDeleteCallback extends EmptyTaskListener {

    final TaskListActivity activity;
    final BaseTask task;

    TaskDeleteCallback(TaskListActivity activity, BaseTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onUpdateResult(boolean success, int errorCode, int result, Map mapValue) throws RemoteException {
        LevelLogUtil.debug(TaskListActivity.TAG, "deleteTaskItem() : taskId = " + task.getTaskId() + ", success = " + success + ", errorCode = " + errorCode + ", result = " + result);

        if (activity.isFinished() || activity.isFinishing()) {
            return;
        }
        if (!success) {
            activity.hideProgressDialog();
            return;
        }
        // The list is refreshed only when the adapter actually held the task.
        if (activity.adapter.removeTask(task)) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.hideProgressDialog();

        // With no groups left, the invite chat messages are deleted before the activity finishes.
        if (activity.adapter.getGroupCount() == 0) {
            activity.clearInviteRecord();
            activity.finish();
        }
    }
}
