/*
 * Receives the outcome of an invite task run from the task list screen. It always clears the
 * screen's pending task first, then, if the screen is still alive, hides progress and passes the
 * result on for a reload.
 */
package com.yy.iheima.task;

import com.yy.iheima.fgservice.task.InviteCommonContactTask;
import com.yy.sdk.util.BaseLogger;

class TaskListResultListener implements InviteCommonContactTask.ResultListener {
	final TaskListActivity activity;
	
	TaskListResultListener(TaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, InviteCommonContactTask.Result result, int errorCode) {
		BaseLogger.debug(TaskListActivity.TAG, "onInviteCommonContactTask() : success = " + success + ", result = " + result.ordinal());

		// Cleared before the lifecycle check, so a resumed screen no longer schedules the SMS-sent
		// check once any result has arrived.
		activity.pendingTask = null;

		if (activity.isActivityDestroyed() || activity.isFinishing()) {
			return;
		}

		// Progress is hidden before handleInviteResult starts the reload.
		activity.hideProgress();

		activity.handleInviteResult(success, result, errorCode);
	}
}
