/*
 * Receives the outcome of an invite task started from the task list and clears the activity's
 * pending invite. Unless the activity is closing, it then hides the progress dialog and passes the
 * result on.
 */
package sg.bigo.xhalo.iheima.task;

import sg.bigo.xhalo.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class InviteTaskResultListener implements InviteCommonContactTask.ResultListener {

    final TaskListActivity activity;

    InviteTaskResultListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, InviteCommonContactTask.Result result, int fee) {
        LevelLogUtil.debug(TaskListActivity.TAG, "onInviteCommonContactTask() : success = " + success + ", result = " + result.ordinal());
        // Cleared before the finishing check, so onResume stops re-checking a task that has
        // already reported.
        activity.pendingInviteTask = null;
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        activity.hideProgressDialog();
        activity.handleInviteResult(success, result, fee);
    }
}
