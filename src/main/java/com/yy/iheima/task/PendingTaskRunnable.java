package com.yy.iheima.task;

import com.yy.iheima.fgservice.task.InviteCommonContactTask;

/**
 * Posted with a delay when the task list screen resumes with an invite still pending, to check
 * whether the invite SMS was sent.
 */
class PendingTaskRunnable implements Runnable {
	final TaskListActivity activity;
	final InviteCommonContactTask task; 
	
	PendingTaskRunnable(TaskListActivity activity, InviteCommonContactTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void run() {
		// The task may be null, in which case nothing runs.
		if (task != null) {
			task.checkSmsSendedWhenResume();
		}
	}
}
