/*
 * Handles the result of deleting one task from the task list screen. On failure it only hides the
 * progress indicator. On success it refreshes the list if the adapter reports the task, then hides
 * progress, and it records the invite as done and closes the screen once no groups remain.
 */
package com.yy.iheima.task;

import android.os.RemoteException;

import com.yy.iheima.fgservice.task.BaseTask;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;

import java.util.Map;

class DeleteTaskCallback extends EmptyTaskListener {
	final TaskListActivity activity;
	final BaseTask task;
	
	DeleteTaskCallback(TaskListActivity activity, BaseTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onTaskMapResult(boolean success, int errCode, int resultCode, Map data) throws RemoteException {
		BaseLogger.debug(TaskListActivity.TAG, "deleteTaskItem() : taskId = " + task.getTaskId() + ", success = " + success + ", errorCode = "+ errCode + ", result = " + resultCode);
		
		// The callback can arrive after the screen has gone, so it returns without touching any
		// views or progress.
		if (activity.isActivityDestroyed() || activity.isFinishing())
			return;
		if (!success) {
			activity.hideProgress();
			return;
		}

		if (activity.adapter.containsTask(task)) {
			activity.adapter.notifyDataSetChanged();
		}

		activity.hideProgress();

		if (activity.adapter.getGroupCount() == 0) {
			activity.recordInviteDone();
			activity.finish();
		}
	}
}
